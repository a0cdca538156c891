/*
 * A confirmation screen whose model only forwards to the shared onboarding navigator, either to
 * start a strategy or to move the current strategy forward.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.fragments.MBFragment

/** Confirms the wallet the member connected during onboarding, then onboarding goes on. */
class ExternalWalletConfirmationFragment : MBFragment()
{
    val viewModel = ExternalWalletConfirmationModel()
}

class ExternalWalletConfirmationModel
{
    fun beginStrategy(strategy: ExternalOnboardingStrategy) = ExternalOnboarding.navigator.beginStrategy(strategy)

    // Reads the navigator's current strategy when called; this model keeps no strategy of its own.
    fun goForward() = ExternalOnboarding.navigator.currentStrategy.goForward()
}
