/*
 * Turns one integer code into one onboarding callback, so that many different callbacks can share
 * a single class. The code is set at construction and acceptThrows switches on it. Each branch
 * casts the value to the type it expects, such as CommandError, InviteRequestUpdateData, Network,
 * Boolean or AppSessionResult. It then logs, shows toasts or dialogs, starts onboarding strategies
 * or opens a browser. Code 14 builds new instances with codes 15 and 16 and passes them as result
 * callbacks, which chains one step into the next. Any code not listed, including negatives and
 * values above 28, falls to the terms-of-use link.
 */
package app.onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import sg.DismissListener

import timber.log.Timber

/**
 * switchCase is the only state, so two instances built with the same code behave the same.
 */
class OnboardingEventConsumer<T>(val switchCase: Int) : MNConsumer<T>, Serializable {

    /**
     * A branch that reads t casts it first, and a value of the wrong type throws
     * ClassCastException out of this method.
     */
    override fun acceptThrows(t: T) {
        when (switchCase) {
            // Codes 0, 9, 17 and 18 do nothing and accept a value of any type.
            0 -> {}
            1 -> {
                // The value is not read; the warning toast is shown and then the loading dialog is
                // closed.
                ToastUtil.showWarning(R.string.error_try_again)
                LoadingDialog.close()
            }
            2 -> {
                // A bare cast like this smart-casts t to CommandError for the rest of the branch.
                t as CommandError
                Timber.d("Failed to refresh current user: %s", t.message)
            }
            3 -> {
                t as InviteRequestUpdateData
                when {
                    // Private approval is tested first, so if both flags are set the private
                    // template and the enter_network button win.
                    t.isPrivateHostApproval -> {
                        ExternalOnboarding.showApprovalAlert(
                                ExternalOnboardingStrategy.COMPLETION,
                                R.string.alert_invite_request_approved_template,
                                R.string.enter_network
                        )
                    }
                    t.isPaidHostApproval -> {
                        ExternalOnboarding.showApprovalAlert(
                                ExternalOnboardingStrategy.COMPLETION,
                                R.string.alert_invite_request_approval_only_gate_template,
                                R.string.continue_text
                        )
                    }
                    else -> {
                        // When neither approval flag is set, nothing can respond to the event, so
                        // the app is put into terminal failure.
                        Timber.e(
                                "${ExternalOnboarding::class.simpleName} needs to provide a valid callback to respond to Pusher event for Host Approval."
                        )
                        App.beginTerminalFailure()
                    }
                }
            }
            4 -> {
                // Codes 4, 6, 10, 11, 13 and 27 ignore t and only drive the external onboarding
                // navigator.
                ExternalOnboarding.navigator.popCurrentStrategy()
            }
            5 -> {
                t as CommandError
                Timber.e("Continue Onboarding Failed: %s", t.message)
                DialogUtil.showError(t)
            }
            6 -> {
                ExternalOnboarding.navigator.beginStrategy(
                        ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
                        ExternalOnboardingScreen.NETWORK_SEARCH
                )
            }
            7 -> {
                val error = t as CommandError
                DialogHelper.showErrorDialog(error)
            }
            8 -> {
                val success = t as Boolean
                Timber.d("Sign Out Success: $success")
                LoadingDialog.close()
            }
            9 -> {
                // Result is ignored
            }
            10 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            11 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            }
            12 -> {
                // The cast is to a nullable type, so a null value passes it instead of throwing.
                Timber.e(t as CommandError?)
            }
            13 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            }
            14 -> {
                val network = t as Network
                // A network has three outcomes: the current one relaunches the core, a saved one
                // is switched to, and any other one starts onboarding.
                if (network.isCurrent) {
                    Timber.d("Switching back to Current Network...")
                    // A network looked at and backed out of is not being joined any more.
                    AppSession.intermediateNetwork = null
                    App.launchAppCore(false)
                } else if (AppConfig.hasSavedNetwork(network.id)) {
                    val currentFragment: SubscriptionHandler? = FragmentNavigator.currentFragment
                    // The current fragment is used when there is one; otherwise the navigator's
                    // subscriptionHandler is passed. The result goes to code 15.
                    App.switchToNetwork(
                            currentFragment ?: FragmentNavigator.subscriptionHandler,
                            network.id,
                            OnboardingEventConsumer<Boolean>(15)
                    )
                } else {
                    Timber.d("Starting Onboarding for %s", network.name)
                    // This dark loading dialog is closed only by the code 16 branch, so that code
                    // must stay the callback below.
                    LoadingDialog.showDark()
                    val currentFragment: SubscriptionHandler? = FragmentNavigator.currentFragment
                    AppSession.setIntermediateNetwork(
                            currentFragment ?: FragmentNavigator.subscriptionHandler,
                            network.id,
                            OnboardingEventConsumer<AppSessionResult>(16)
                    )
                }
            }
            15 -> {
                // A false result shows the generic error, and a true result does nothing.
                if (!(t as Boolean)) {
                    DialogUtil.showError(R.string.something_went_wrong)
                }
            }
            16 -> {
                t as AppSessionResult
                // The dialog opened by code 14 is closed first, so it closes on both success and
                // failure.
                LoadingDialog.close()

                when {
                    // On success, the current strategy steps forward. On failure, the result's
                    // original error is shown.
                    t.isSuccess -> { ExternalOnboarding.navigator.currentStrategy.goForward() }
                    else -> { DialogUtil.showError(t.originalError) }
                }
            }
            17 -> {
                // Result is ignored
            }
            18 -> {
                // Result is ignored
            }
            19 -> {
                val error = t as CommandError
                Timber.e(error)
            }
            20 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            21 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            22 -> {
                t as InviteRequestUpdateData
                // Unlike code 3, only paid approval is handled here; private approval also ends in
                // terminal failure.
                if (t.isPaidHostApproval) {
                    val dialog = SmallDialog()
                    // The dismiss listener is attached to the dialog before it is wrapped by the
                    // builder and shown.
                    dialog.addOnDismissListener(DismissListener(2))
                    val builder = SmallDialogBuilder(dialog)
                    // Tapping outside does not close the dialog, so it is left through the
                    // continue action.
                    builder.withAutoDismissOnOutsideClick(false)
                    // The title template is filled with the name of the bundle held in
                    // InternalOnboarding state.
                    builder.withTitle(
                            MNString.fromStringRes(
                                    R.string.alert_invite_bundle_request_approval_only_gate_template,
                                    InternalOnboarding.state.bundle.name
                            )
                    )
                    builder.withGutter(ActionWithTitle(R.string.continue_text))
                    builder.show()
                } else {
                    Timber.e(
                            "${InternalOnboarding::class.simpleName} needs to provide a valid callback to respond to Pusher event for Host Approval."
                    )
                    App.beginTerminalFailure()
                }
            }
            // Codes 23 and 24 are identical: each logs the error and then shows it in a dialog.
            23 -> {
                val error = t as CommandError
                Timber.e(error)
                DialogUtil.showError(error)
            }
            24 -> {
                val error = t as CommandError
                Timber.e(error)
                DialogUtil.showError(error)
            }
            25 -> {
                // Code 25 only logs the error, while code 26 only shows it.
                val error = t as CommandError
                Timber.e(error)
            }
            26 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            27 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            28 -> {
                // Code 28 opens the privacy policy link from AppConfig.
                AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            }
            else -> {
                // This branch catches every other code, for example 29 or -1, so a mistyped code
                // opens the terms-of-use page instead of failing.
                AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
            }
        }
    }
}
