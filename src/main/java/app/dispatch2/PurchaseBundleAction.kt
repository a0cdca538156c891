/*
 * Cancels a purchased bundle in two stages chosen by caseIndex. Stage 0 signs the user out when
 * the bundle is external and trialing or past due. Otherwise it passes PaymentController a new
 * instance at stage 1 with the same bundle, fragment and completion action. Stage 1 re-fetches the
 * bundle when it is neither trialing nor past due, giving onProcessingComplete to both result
 * handlers. Otherwise it shows a canceled toast and pops to the network root.
 */
package app.dispatch2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.models.utils.ToastUtil
import app.callbacks2.SwitchConsumer
import kotlinx.coroutines.launch
import java.io.Serializable

class PurchaseBundleAction(
    val bundle: PurchasedBundleData,
    val fragment: SettingsCancelFragment,
    val onProcessingComplete: MNAction,
    val caseIndex: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // External trialing or past-due bundles are cancelled by signing out
                if (bundle.isExternalBundle && bundle.isTrialingSubscriptionOrPastDue) {
                    // SettingsActionConsumer(1) receives the sign-out result as a Boolean and
                    // shows the subscription-canceled toast only when it is true.
                    App.signOut(fragment, SettingsActionConsumer(1))
                } else {
                    PaymentController.onBundleBuyOrCancel(PurchaseBundleAction(bundle, fragment, onProcessingComplete, 1))
                }
            }
            else -> {
                // Unlike stage 0, this check ignores isExternalBundle, so any bundle that is
                // trialing or past due takes the toast branch.
                if (!bundle.isTrialingSubscription && !bundle.subscription.isPastDue) {
                    NetworkPresenter.getPurchasedBundle(
                        fragment,
                        bundle.id,
                        SwitchConsumer(11, onProcessingComplete),
                        SwitchConsumer(12, onProcessingComplete),
                    )
                } else {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                    // lifecycleScope ties the send to the fragment, so the coroutine is cancelled
                    // if the fragment's lifecycle is destroyed first.
                    fragment.lifecycleScope.launch {
                        fragment.navigationBus.send(PopToNetworkRoot())
                    }
                }
            }
        }
    }
}
