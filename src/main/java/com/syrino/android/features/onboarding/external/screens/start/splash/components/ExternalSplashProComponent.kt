package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View

/** The pro splash of external onboarding; its [rootView] is all that callers use. */
class ExternalSplashProComponent(val rootView: View)
