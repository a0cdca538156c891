package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import android.view.View

/** One step of the external membership status screen; its [rootView] is all that callers use. */
class ExternalMembershipStatusStepComponent(val rootView: View)
