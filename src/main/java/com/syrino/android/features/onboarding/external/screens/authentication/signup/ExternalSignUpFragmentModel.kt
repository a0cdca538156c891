/*
 * Builds the sign-up form as a title, four fields and one button, and sends what was typed to
 * NetworkPresenter.signUp. On success the typed address is kept in ExternalOnboarding, the member
 * is signed in there, and the flow moves on.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.text.InputType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** Creates the member's account: name, e-mail and password. */
class ExternalSignUpFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(R.string.onboarding_create_account, 22f)
        val firstName = field(R.string.onboarding_first_name)
        val lastName = field(R.string.onboarding_last_name)
        val email = field(R.string.onboarding_email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        // Prefilled with the address carried in ExternalOnboarding, such as one typed on the
        // sign-in screen.
        email.setText(ExternalOnboarding.userCredentials.email)
        val password = field(R.string.onboarding_password, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // The button is turned off for the call, and only failed(button) is handed the button; the
        // success path never turns it back on, because the form is removed.
        button(R.string.onboarding_create_account) { button ->
            button.isEnabled = false
            // Captured before the call, so the address stored on success is the one that was sent.
            // The names and e-mail are trimmed, while the password is sent as typed.
            val typed = email.text.toString().trim()
            NetworkPresenter.signUp(fragment, firstName.text.toString().trim(), lastName.text.toString().trim(), typed, password.text.toString(),
                MNConsumer { user ->
                    ExternalOnboarding.userCredentials.email = typed
                    ExternalOnboarding.signedIn(user)
                    goForward()
                    // The account exists: back does not lead to its form again.
                    FragmentNavigator.removeFragment(fragment)
                }, failed(button))
        }
    }

    /** The account exists: [action] runs, then the flow goes on. */
    fun onSuccess(action: MNAction)
    {
        // The action runs before goForward, so its effects are in place when the next step opens.
        action.run()
        goForward()
    }
}
