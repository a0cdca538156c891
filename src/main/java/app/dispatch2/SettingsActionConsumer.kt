/*
 * Routes settings UI events to their effects. Each instance holds only caseIndex, and acceptThrows
 * casts the incoming value to the type that case expects. It then navigates, opens a web page or
 * browser, shows a toast or dialog, logs, or starts a billing or purchases flow. Errors arrive as
 * CommandError and are logged, then either shown or followed by clearing the current user's
 * changes. Instances come with a fixed index, including from this class itself (case 13 builds
 * index 14) and from PurchaseBundleAction's sign-out (index 1).
 */
package app.dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileActionRunner
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

// Handles the settings screens' click and error callbacks, selected by caseIndex.
class SettingsActionConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        // A value of the wrong type for the chosen case makes its cast throw ClassCastException
        // out of acceptThrows.
        when (caseIndex) {
            0 -> {
                val model = value as ButtonModel
                FragmentNavigator.handleBackPressed()
            }
            1 -> {
                // Carries the sign-out result, and false shows nothing.
                val successfulCancellation = value as Boolean
                if (successfulCancellation) {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                }
            }
            2 -> {
                val ex = value as CommandError
                Timber.e("Failed to save user Private Chat changes: ${ex.message}")
                // message is nullable, so the toast is skipped when it is absent, but clearChanges
                // below still runs in both cases.
                val message = ex.message
                if (message != null) {
                    ToastUtil.showError(message)
                }
                User.current().clearChanges()
            }
            3 -> {
                val unit = value as NavigationButtonModel
                // Cases 3 to 5 open an external page themed for the network with an empty title.
                // Only the URL source differs: the network's own terms, then the app-wide terms
                // and privacy links.
                run { WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, Network.current().externalTermsUrl).show() }
            }
            4 -> {
                val unit = value as NavigationButtonModel
                run { WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.getTermsOfUseLink()).show() }
            }
            5 -> {
                val unit = value as NavigationButtonModel
                run { WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.getPrivacyPolicyLink()).show() }
            }
            6 -> {
                // Only the type is checked, and a Boolean here leads to no further action.
                value as Boolean
            }
            7 -> {
                val ex = value as CommandError
                Timber.e("Could not fetch space notification settings: ${ex.message}")
                // After logging, the error dialog is given ProfileActionRunner(11) as its action.
                DialogUtil.showError(ex, ProfileActionRunner(11))
            }
            8 -> {
                val unit = value as NavigationButtonModel
                run {
                    Timber.d("See More Clicked")
                    FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
                }
            }
            9 -> {
                val ex = value as CommandError
                Timber.e("Failed to save user notification changes: ${ex.message}")
                // Unlike case 2, no toast is shown: the error is only logged before the user's
                // changes are cleared.
                User.current().clearChanges()
            }
            10 -> {
                val unit = value as LegacyButtonModel
                run { AppUtil.launchBrowser(AppConfig.getReportProblemLink()) }
            }
            11 -> {
                val unit = value as SettingsLabelModel
                run { ContentController.selectNetworkInfo().go() }
            }
            12 -> {
                val model = value as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                // The button is marked busy before the launch, and the same model goes to
                // ButtonModelCallback with index 2. Case 24 follows the same pattern with index 5.
                model.markBusy()
                PaymentController.launchBillingInfo(ButtonModelCallback(model, 2))
            }
            13 -> {
                val selected = value as OwnableSpace
                // The selected space is opened with forceRefresh set. A failure goes to a new
                // instance with index 14, which only logs it at debug level.
                sendNavigationCommand(
                    NavigateToSpace(
                        selected.id,
                        forceRefresh = true,
                        onError = SettingsActionConsumer(14),
                    )
                )
            }
            14 -> {
                val ex = value as CommandError
                Timber.d(ex)
            }
            15 -> {
                val ex = value as CommandError
                // The error dialog is shown first, then the screen is popped.
                DialogUtil.showError(ex)
                FragmentNavigator.handleBackPressed()
            }
            16 -> {
                val unit = value as NavigationButtonModel
                // Cases 16 to 23 each open the purchases list through a different factory and only
                // type-check the button.
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges()) }
            }
            17 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions()) }
            }
            18 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases()) }
            }
            19 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases()) }
            }
            20 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOtherPurchases()) }
            }
            21 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases()) }
            }
            22 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPendingBundles()) }
            }
            23 -> {
                val unit = value as NavigationButtonModel
                run { FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPastSubscriptions()) }
            }
            24 -> {
                val model = value as NavigationButtonModel
                Timber.d("Purchases Clicked")
                model.markBusy()
                PaymentController.launchPurchases(ButtonModelCallback(model, 5))
            }
            25 -> {
                val model = value as NavigationButtonModel
                Timber.d("Account Clicked")
                // Cases 25 to 28 log the click and show a newly created settings fragment, and the
                // passed model is only type-checked.
                SettingsAccountFragment().show()
            }
            26 -> {
                val model = value as NavigationButtonModel
                Timber.d("Edit Profile Clicked")
                ProfileEditFragment.create().show()
            }
            27 -> {
                val model = value as NavigationButtonModel
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }
            28 -> {
                val model = value as NavigationButtonModel
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }
            else -> {
                // Every index not listed above lands here, including negative ones and those above
                // 28, so it opens the feedback and info screen as long as the value is a
                // NavigationButtonModel.
                val unit = value as NavigationButtonModel
                run {
                    Timber.d("Feedback and Info Clicked")
                    SettingsInfoFragment().show()
                }
            }
        }
    }
}
