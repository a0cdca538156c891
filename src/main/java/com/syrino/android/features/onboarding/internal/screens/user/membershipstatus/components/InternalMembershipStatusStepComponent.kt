package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.view.View

/** One step of the internal membership status screen; its [rootView] is all that callers use. */
class InternalMembershipStatusStepComponent(val rootView: View)
