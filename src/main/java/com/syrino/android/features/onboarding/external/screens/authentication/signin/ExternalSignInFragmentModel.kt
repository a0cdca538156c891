package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.text.InputType
import android.widget.Button
import android.widget.EditText
import app.onboarding.OnboardingEventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.models.utils.StringUtil

/**
 * Sign-in with e-mail and password, or with the network's single sign-on; from here the member
 * may also reset the password or create an account.
 */
class ExternalSignInFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    lateinit var emailInput: EditText
        private set

    override fun onBuild()
    {
        text(R.string.onboarding_sign_in, 22f)
        emailInput = field(R.string.onboarding_email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        emailInput.setText(ExternalOnboarding.userCredentials.email)
        val password = field(R.string.onboarding_password, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        button(R.string.onboarding_sign_in) { button ->
            button.isEnabled = false
            NetworkPresenter.signIn(fragment, emailInput.text.toString().trim(), password.text.toString(), onSignedIn(button), failed(button))
        }
        if (Network.intermediate(false).isSSO)
            button(R.string.onboarding_sign_in_sso) { ExternalSSOAuthDialog.show(this) }
        button(R.string.onboarding_forgot_password) { forgotPassword() }
        button(R.string.onboarding_create_account) { OnboardingEventConsumer<Any?>(10).accept(null) }
    }

    /**
     * Takes the member in; a member with a network chosen (or being created) goes on with it, one
     * without picks among their networks next.
     */
    fun onSignedIn(button: Button?) = MNConsumer<UserData> { user ->
        button?.isEnabled = true
        ExternalOnboarding.signedIn(user)
        if (AppSession.intermediateNetwork != null || ExternalOnboarding.newNetwork != null)
            ExternalOnboarding.navigator.finish(strategy.type)
        else goForward()
    }

    /** The typed address is carried to the reset screen only when it is an e-mail address. */
    fun forgotPassword()
    {
        val typed = emailInput.text.toString().trim()
        if (StringUtil.isValidEmailAddress(typed)) ExternalOnboarding.userCredentials.email = typed
        AppUtil.hideKeyboard()
        beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
    }
}
