package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import chatsettings.EnableChatCoroutine

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Serializable action chosen by an integer code, so it can be stored and run later.
 */
class ProfileActionRunner(
    val action: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        // Several codes do nothing by design, and any code above 28 or below 0 falls through to
        // the activity's back press.
        when (action) {
            0 -> FragmentNavigator.handleBackPressed()
            1 -> FragmentNavigator.handleBackPressed()
            2 -> FragmentNavigator.handleBackPressed()
            3 -> FragmentNavigator.handleBackPressed()
            4 -> Unit
            5 -> Unit
            6 -> SearchResults.clear()
            7 -> {
                PaymentController.launchPurchases(RxUtil.getEmptyAction())
            }

            // Apple past-due subscriptions are managed in the browser; otherwise a loading dialog
            // is shown before billing info starts.
            8 -> {
                if (User.current().isPastDueSubscriptionApple) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else {
                    LoadingDialog.showDark()
                    // Code 9 is handed over as the completion action so that it closes the dialog
                    // opened just before.
                    PaymentController.launchBillingInfo(ProfileActionRunner(9))
                }
            }

            9 -> LoadingDialog.close()
            10 -> {
                // Launches the coroutine and returns at once, so the log line below runs before
                // the update finishes.
                MBApplication.scope.launch(block = EnableChatCoroutine())
                Timber.d("Successfully updated user Private Chat settings.")
            }

            11 -> FragmentNavigator.handleBackPressed()
            12 -> FragmentNavigator.handleBackPressed()
            13 -> FragmentNavigator.handleBackPressed()
            14 -> FragmentNavigator.handleBackPressed()
            // Shows the toast first, then leaves the screen.
            15 -> {
                ToastUtil.showDefault(R.string.subscription_toggled)
                FragmentNavigator.handleBackPressed()
            }

            16 -> FragmentNavigator.handleBackPressed()
            17 -> Unit
            18 -> Unit
            19 -> LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            20 -> LegacyAnalytics.sendEvent("clicked add-wallet link on your-settings", "click", "button", "add-wallet")
            21 -> LegacyAnalytics.sendEvent("clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button")
            22 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            23 -> LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            24 -> FragmentNavigator.handleBackPressed()
            25 -> Unit
            26 -> Unit
            27 -> AppUtil.launchAppSettings()
            28 -> Unit
            else -> MBApplication.mainActivity.onBackPressed()
        }
    }
}
