package com.syrino.android.features.onboarding.internal.component

import android.view.View

/** The progress shown while internal onboarding is cancelled; its [rootView] is all that callers use. */
class CancelProgressComponent(val rootView: View)
