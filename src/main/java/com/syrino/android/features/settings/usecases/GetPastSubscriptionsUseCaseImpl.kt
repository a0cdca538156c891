/*
 * Calls the service with the "past" filter and its default page 1, returning the result unchanged.
 */
package com.syrino.android.features.settings.usecases

import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl

/** The first page of the member's subscriptions that have ended. */
class GetPastSubscriptionsUseCaseImpl(private val service: PlansPurchasesServiceImpl)
{
    suspend operator fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>> = service.getPurchases(FILTER_PAST)

    companion object
    {
        // SettingsPurchasesListFragment checks for this value to list ended subscriptions as text,
        // without plan links.
        const val FILTER_PAST = "past"
    }
}
