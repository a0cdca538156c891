/*
 * Runs bundle purchase flows and their follow-up work through static functions on the companion
 * object. A purchase starts either through internal onboarding or a direct network buy. Only the
 * onboarding path runs the shared success routine, which sets a return intent, sends a local
 * broadcast, closes any full-screen dialog and shows a toast. Several helpers refresh the current
 * user and then call the caller's callback on either outcome, so the caller continues whether or
 * not the refresh worked. Callbacks are invoked through MNCallback.safeInvoke.
 */
package com.syrino.android.features.payments

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class PaymentController
{
    companion object
    {
        fun onPurchaseSuccessful(bundle: BundleData)
        {
            Timber.d("Purchase Successful")

            // This replaces the navigator's shared return intent with one carrying the success
            // flag, overwriting any intent already stored there.
            val intent = Intent().putExtra("Key::payment_success", true)
            FragmentNavigator.returnIntent = intent

            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())

            FullScreenContainerDialog.forceDismissIfShowing()

            // Only a PurchasedBundleData has isPendingCancellation. Any other BundleData, or a
            // false flag, counts as not resubscribed.
            val wasResubscribed = (bundle as? PurchasedBundleData)?.isPendingCancellation ?: false

            // The order of cases matters. A bundle that is both nonpaid and pending cancellation
            // gets just_joined_template, not resubscribed_template.
            val messageResource = when
            {
                bundle.isNonpaid -> R.string.just_joined_template
                wasResubscribed -> R.string.resubscribed_template
                else -> R.string.just_purchased_template
            }

            // The chosen template is filled with the bundle's name.
            ToastUtil.showDefault(MNString.fromStringRes(messageResource, bundle.name))

            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }

        @JvmStatic
        fun beginPaymentFlow(handler: SubscriptionHandler,
                             coroutineScope: CoroutineScope,
                             bundle: BundleData,
                             plan: PlanData,
                             bundleInviteToken: String? = null,
                             onProcessingComplete: MNAction)
        {
            Timber.d("Beginning Internal Onboarding Payment Flow...")

            // When onboarding calls its completion callback, the success routine runs first and
            // then the caller's onProcessingComplete. The toast and broadcast therefore happen
            // before the caller resumes.
            InternalOnboarding.launchOnboarding(handler,
                                                coroutineScope,
                                                bundle,
                                                plan,
                                                bundleInviteToken,
                                                completionCallback = {
                                                    onPurchaseSuccessful(bundle)
                                                    MNCallback.safeInvoke(onProcessingComplete)
                                                })
        }

        // This direct purchase path never calls onPurchaseSuccessful, so it shows no toast and
        // sends no broadcast. A successful buy refreshes the user before onSuccess runs. Errors go
        // straight to onError with no refresh.
        fun buyBundle(handler: MBFragment,
                      bundle: BundleData,
                      planId: Long,
                      wallet: Wallet?,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>)
        {
            // Refreshes the current user before reporting success
            val successCallback = MNAction { onBundleBuyOrCancel(onSuccess) }

            // The arguments are positional. The bundle token comes from the deep-link context and
            // is null if there is none. The wallet address is null when no wallet is given.
            NetworkPresenter.buyBundle(handler,
                                       bundle.id,
                                       planId,
                                       DeepLinkContext.getBundleTokenOrNull(),
                                       null,
                                       wallet?.address,
                                       { MNCallback.safeInvoke(successCallback) },
                                       onError)
        }

        @JvmStatic
        fun fetchCustomerData(onComplete: MNConsumer<CustomerData?>)
        {
            // Both outcomes reach onComplete. A failure passes null, so callers must treat null as
            // "no customer data".
            NetworkPresenter.getCustomerData(FragmentNavigator.currentFragment,
                                             onComplete,
                                             { MNCallback.safeInvoke(onComplete, null) })
        }

        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction)
        {
            // This only refreshes the current user, and it continues to onProcessingComplete
            // whether the refresh succeeds or fails.
            User.current().refresh({ MNCallback.safeInvoke(onProcessingComplete) },
                                   { MNCallback.safeInvoke(onProcessingComplete) })
        }

        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction)
        {
            // Success and failure both end in onProcessingComplete. The fetched bundle is not
            // passed on to the caller.
            NetworkPresenter.getPurchasedBundle(FragmentNavigator.currentFragment,
                                                bundleId,
                                                { MNCallback.safeInvoke(onProcessingComplete) },
                                                { MNCallback.safeInvoke(onProcessingComplete) })
        }

        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction)
        {
            // The callback runs before the purchases fragment is shown, not after.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction)
        {
            User.current().refresh({ MNCallback.safeInvoke(onSuccess) },
                                   { MNCallback.safeInvoke(onSuccess) })
        }

        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>)
        {
            // The Boolean only reports whether the user refresh succeeded (true) or failed
            // (false). Nothing here inspects expiry.
            User.current()
                .refresh({ MNCallback.safeInvoke(onComplete, true) },
                         { MNCallback.safeInvoke(onComplete, false) })
        }
    }
}
