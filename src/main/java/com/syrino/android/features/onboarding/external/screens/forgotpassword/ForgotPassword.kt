package com.syrino.android.features.onboarding.external.screens.forgotpassword

import android.text.InputType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** Asks for a password-reset e-mail, to the address carried from sign-in or typed here. */
class ExternalForgotPasswordFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(R.string.onboarding_forgot_password, 22f)
        val email = field(R.string.onboarding_email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        email.setText(ExternalOnboarding.userCredentials.email)
        button(R.string.onboarding_send_reset_link) { button ->
            button.isEnabled = false
            val typed = email.text.toString().trim()
            NetworkPresenter.requestPasswordReset(fragment, typed, MNAction {
                // Back from the next screen (a typo seen), the link may be sent again.
                button.isEnabled = true
                ExternalOnboarding.userCredentials.email = typed
                goForward()
            }, failed(button))
        }
    }
}

/** Tells the member the reset link is on its way, and takes them back to sign-in. */
class ExternalAlertPasswordSentFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(fragment.resolveString(R.string.onboarding_reset_link_sent_template, ExternalOnboarding.userCredentials.email))
        button(R.string.onboarding_back_to_sign_in) { goForward() }
    }
}
