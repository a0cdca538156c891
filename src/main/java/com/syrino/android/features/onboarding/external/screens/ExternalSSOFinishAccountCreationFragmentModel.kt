package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel

/** The end of an account made through single sign-on: the member goes on once it is made. */
class ExternalSSOFinishAccountCreationFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild() = Unit
}
