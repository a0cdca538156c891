package com.syrino.android.features.settings.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

/** Reads the member's plans and purchases from the API, for the settings screens. */
class PlansPurchasesServiceImpl
{
    /** One page of the purchases of the kind [filter] names (see NetworkPresenter.getPurchasedBundles). */
    suspend fun getPurchases(filter: String, page: Int = 1): SimpleResult<ListData<PurchasedBundleTinyData>> =
        NetworkPresenter.getPurchasedBundles(null, filter, page).fold(
            onSuccess = { SimpleResult.Success(it) },
            onFailure = { SimpleResult.Failure(it as? CommandError ?: CommandError(it.message, cause = it)) },
        )
}
