/*
 * Loads past subscriptions through a use case and passes the outcome to one of two consumers
 * supplied by the caller.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl

class PastSubscriptionsLoader(
    private val failureConsumer: MNConsumer<Any?>,
    private val fragment: SettingsPurchasesListFragment,
    private val successConsumer: MNConsumer<Any?>
) {
    suspend fun load() {
        return when (val result = GetPastSubscriptionsUseCaseImpl(PlansPurchasesServiceImpl()).invoke()) {
            is SimpleResult.Failure -> {
                failureConsumer.accept(result.error)
            }
            is SimpleResult.Success -> {
                // Set before the success consumer runs, so anything it triggers sees the new flag;
                // totalCountAfter 0 gives false, 5 gives true.
                fragment.hasMorePurchases = result.data.totalCountAfter > 0

                // Each item is wrapped in a SettingsPurchase, keeping the service's order.
                val pastSubscriptions = result.data.items
                        .map { SettingsPurchase(it) }

                successConsumer.accept(pastSubscriptions)
            }
        }
    }
}
