/*
 * Runs one of many fixed actions for a single callback value, chosen by an integer code set when
 * the instance is built, so one serializable class can serve as many different consumers.
 * acceptThrows first casts the incoming value to the type its branch expects. Some codes then open
 * a screen, dialog or browser, log, or hand an error to the UI thread. Other codes only cast or
 * null-check the value and return. The code is kept in a field of a Serializable class, so the
 * chosen action travels with the instance.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileActionRunner
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog

import handlers.ErrorRunnable

import java.io.Serializable
import java.net.URISyntaxException

import kotlin.jvm.Throws

import timber.log.Timber

// The type selects which callback this consumer runs.
class ActionConsumer(private val type: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Nothing is returned; each call's only effect is the branch that matches type. A value of the
     * wrong type fails its cast with ClassCastException before that branch's action runs.
     */
    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any?) {
        when (type) {
            0 -> {
                val model = value as ButtonModel
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }
            1 -> {
                // The loading dialog closes whether the flag is true or false; a null or
                // non-Boolean value throws before the close.
                value as Boolean
                LoadingDialog.close()
            }
            2 -> {
                val model = value as LegacyButtonModel
                PaymentController.launchPurchases(ProfileActionRunner(17))
            }
            3 -> {
                val model = value as TextModel
                // Opens the privacy policy link from AppConfig in a browser; code 4 does the same
                // with the terms-of-use link.
                AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            }
            4 -> {
                val model = value as TextModel
                AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
            }
            5 -> {
                val model = value as ExternalSignedInAsModel
                // Starts external onboarding at its account-management strategy once the value is
                // confirmed to be an ExternalSignedInAsModel.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            6 -> {
                // The throwable is logged first and then wrapped in ErrorRunnable and posted to
                // the UI thread, so it is handled there whatever thread delivered it.
                value as Throwable
                Timber.e(value)
                AppUtil.runOnUiThread(ErrorRunnable(value))
            }
            7 -> {
                value as Int
                return
            }
            8 -> {
                value as CommandError
                return
            }
            9 -> {
                val model = value as IconGutterModel
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
            10 -> {
                value as Boolean
                // The flag goes into an array that is spread as the vararg format arguments, so
                // true logs as "Handle URL Success: true".
                val os = arrayOf(value)
                val c = UrlUtil.SLASH_CHAR
                Timber.d("Handle URL Success: %s", *os)
            }
            11 -> {
                value as CommandError
                return
            }
            12 -> {
                // Only checks for null: null throws NullPointerException, and any other value
                // returns with no action.
                value!!
                return
            }
            13 -> {
                value as CommandError
                return
            }
            14 -> {
                value as CommandError
                return
            }
            15 -> {
                value!!
                return
            }
            16 -> {
                value as NavigationButtonModel
                return
            }
            17 -> {
                value as NavigationButtonModel
                return
            }
            18 -> {
                // Codes 18 through 28 only cast the value to the gutter or badge model type listed
                // for that code.
                val model = value as IconGutterModel
            }
            19 -> {
                val model = value as TextGutterModel
            }
            20 -> {
                val model = value as AvatarGutterModel
            }
            21 -> {
                val model = value as TextGutterModel
            }
            22 -> {
                val model = value as AvatarGutterModel
            }
            23 -> {
                val model = value as BadgeModel
            }
            24 -> {
                val model = value as TextGutterModel
            }
            25 -> {
                val model = value as IconGutterModel
            }
            26 -> {
                val model = value as TextGutterModel
            }
            27 -> {
                val model = value as TextGutterModel
            }
            28 -> {
                val model = value as IconGutterModel
            }
            else -> {
                // Every code outside 0 to 28, negative codes included, expects an
                // AvatarGutterModel.
                val model = value as AvatarGutterModel
            }
        }
    }
}
