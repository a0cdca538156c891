package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel

/** A sign-in screen through another service; one attempt at a time ([isAuthInProgress]). */
abstract class BaseExternalSocialAuthFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    var isAuthInProgress = false
}
