package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Onboarding of a signed-in member into a bundle of the network they are in. Here only its
 * payment step, which the plan screens start ([launchOnboarding]).
 */
object InternalOnboarding
{
    /**
     * Buys [plan] of [bundle] through billing, with the invite token of the link that offered it,
     * while the loading dialog is up. Once paid, the member is reloaded (their bundles changed) and
     * [completionCallback] runs; a refused or unpaid purchase is shown as an error and ends the flow.
     */
    @JvmStatic
    fun launchOnboarding(handler: SubscriptionHandler,
                         coroutineScope: CoroutineScope,
                         bundle: BundleData,
                         plan: PlanData,
                         bundleInviteToken: String?,
                         completionCallback: MNAction)
    {
        LoadingDialog.showDark()
        // The request runs in the caller's scope, so it ends with the screen that started it.
        val owner = object : SubscriptionHandler
        {
            override val subscriptionScope = coroutineScope
        }
        NetworkPresenter.buyBundle(owner, bundle.id, plan.id, bundleInviteToken, null, null, {
            val done = MNAction {
                LoadingDialog.close()
                completionCallback.run()
            }
            User.current().refresh(done) { done.run() }
        }, { error: CommandError ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        })
    }
}
