package com.syrino.android.features.settings.fragments

import androidx.lifecycle.lifecycleScope
import app.dispatch2.PastSubscriptionsLoader
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * One kind of the member's purchases (argument "filter", see [FILTERS]). A current purchase opens
 * its plan page; past subscriptions are only listed, with the date they ended.
 */
class SettingsPurchasesListFragment : BaseSettingsFragment()
{
    private val filter: String
        get() = getArgumentSafe(ARG_FILTER, FILTER_ACTIVE)

    override val titleRes: Int
        get() = FILTERS.getValue(filter)

    /** Whether the server holds more purchases than the page shown. */
    var hasMorePurchases = false

    private var purchases: List<SettingsPurchase>? = null

    override fun onAddRows()
    {
        val shown = purchases ?: return load()
        if (shown.isEmpty()) addText(MNString.fromStringRes(R.string.settings_no_purchases))
        for (item in shown.map { it.purchase })
        {
            if (filter == GetPastSubscriptionsUseCaseImpl.FILTER_PAST)
                addText(MNString.fromStringRes(R.string.settings_past_subscription_template, item.name, item.endedAt))
            else
                addLink(MNString.fromString(item.name)) { openPlan(item, it) }
        }
    }

    // A purchase cancelled on its plan page leaves this kind: back on top, the list loads again.
    override fun onMainFragmentResume()
    {
        purchases = null
        onSetupComponents()
    }

    private fun load()
    {
        addLoading()
        var failed = false
        // As the other settings screens: the error is told, then the screen closes (no loader left turning).
        val onFailure = MNConsumer<Any?> { failed = true; DialogUtil.showError(it as CommandError) { goBack() } }
        val loaded = mutableListOf<SettingsPurchase>()
        val onSuccess = MNConsumer<Any?> { list ->
            @Suppress("UNCHECKED_CAST")
            loaded += list as List<SettingsPurchase>
        }
        lifecycleScope.launch {
            var page = 1
            if (filter == GetPastSubscriptionsUseCaseImpl.FILTER_PAST)
            {
                PastSubscriptionsLoader(onFailure, this@SettingsPurchasesListFragment, onSuccess).load()
                page++
            }
            // While the server holds more, the next page: the list shows every purchase of the kind.
            while (!failed && (page == 1 || hasMorePurchases)) when (val result = PlansPurchasesServiceImpl().getPurchases(filter, page++))
            {
                is SimpleResult.Failure -> onFailure.accept(result.error)
                is SimpleResult.Success -> {
                    hasMorePurchases = result.data.totalCountAfter > 0 && result.data.items.isNotEmpty()
                    onSuccess.accept(result.data.items.map { SettingsPurchase(it) })
                }
            }
            if (failed) return@launch
            purchases = loaded
            onSetupComponents()
        }
    }

    private fun openPlan(item: PurchasedBundleTinyData, row: NavigationButtonModel)
    {
        row.markBusy()
        NetworkPresenter.getPurchasedBundle(this, item.bundleId, {
            row.markIdle()
            SettingsPlanFragment.create(it).show()
        }) { error ->
            row.markIdle()
            DialogUtil.showError(error)
        }
    }

    companion object
    {
        private const val ARG_FILTER = "filter"
        private const val FILTER_ACTIVE = "active"

        /** The kinds of purchases, as the API names them, with their titles. */
        val FILTERS = linkedMapOf(
            FILTER_ACTIVE to R.string.settings_active_subscriptions,
            "upcoming_charges" to R.string.settings_upcoming_charges,
            "one_time" to R.string.settings_one_time_purchases,
            "free" to R.string.settings_free_purchases,
            "token_gated" to R.string.settings_token_gated_purchases,
            "pending" to R.string.settings_pending_purchases,
            "other" to R.string.settings_other_purchases,
            GetPastSubscriptionsUseCaseImpl.FILTER_PAST to R.string.settings_past_subscriptions,
        )

        @JvmStatic
        fun create(filter: String) = SettingsPurchasesListFragment().apply { withArguments(ARG_FILTER to filter) }

        // The lists the settings screens open, one factory a kind.
        fun forActiveSubscriptions() = create(FILTER_ACTIVE)
        fun forUpcomingCharges() = create("upcoming_charges")
        fun forOneTimePurchases() = create("one_time")
        fun forFreePurchases() = create("free")
        fun forTokenGatedPurchases() = create("token_gated")
        fun forPendingBundles() = create("pending")
        fun forOtherPurchases() = create("other")
        fun forPastSubscriptions() = create(GetPastSubscriptionsUseCaseImpl.FILTER_PAST)
    }
}
