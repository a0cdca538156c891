/*
 * Shows a purchased plan in two passes over onAddRows. With no purchase held, a spinner shows
 * while the bundle is fetched by the argument's id; the answer is kept and the rows rebuilt, so
 * the second pass shows the status text and one action. A failed fetch shows the error, then goes
 * back.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch2.BundleBuyAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.JsonDates
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.text.DateFormat

/**
 * A plan the member bought (argument "bundle"), as the server has it now: reloaded whenever the
 * page is set up again (after a purchase) or comes back on top (after cancelling). A running
 * subscription can be cancelled; one cancelled but still running can be bought again.
 */
class SettingsPlanFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_plan

    private val bundle: PurchasedBundleData
        get() = getArgumentSafe(ARG_BUNDLE, PurchasedBundleData())

    private var purchase: PurchasedBundleData? = null

    override fun onSetupComponents()
    {
        // Clearing the purchase first makes every rebuild, each resume included, fetch the plan
        // afresh.
        purchase = null
        super.onSetupComponents()
    }

    override fun onMainFragmentResume() = onSetupComponents()

    override fun onAddRows()
    {
        val current = purchase
        if (current == null)
        {
            addLoading()
            NetworkPresenter.getPurchasedBundle(this, bundle.id, {
                purchase = it
                // This calls the parent's setup, not this override, so the purchase just stored is
                // not cleared and fetched again in an endless loop.
                super.onSetupComponents()
            }) { error -> DialogUtil.showError(error) { goBack() } }
            return
        }
        val status = if (current.isPendingCancellation) R.string.settings_plan_ends_template else R.string.settings_plan_renews_template
        // The period end is parsed and shown in the default locale's date style; a string
        // JsonDates cannot parse is shown as it came.
        val periodEnd = current.subscription.currentPeriodEnd.let { end -> JsonDates.parse(end)?.let(DateFormat.getDateInstance()::format) ?: end }
        addText(MNString.fromStringRes(status, current.name, periodEnd))
        if (current.isPendingCancellation)
            addLink(R.string.settings_resubscribe) {
                LoadingDialog.show()
                // Buys again with the purchase's default plan id; this callback closes the loading
                // dialog only when the purchase fails.
                PaymentController.buyBundle(this, current, current.defaultPlan.id, null, BundleBuyAction(this, mode = 1)) { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            }
        else
            addLink(R.string.settings_cancel_subscription) { SettingsCancelFragment.create(current).show() }
    }

    companion object
    {
        private const val ARG_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: PurchasedBundleData) = SettingsPlanFragment().apply { withArguments(ARG_BUNDLE to bundle) }
    }
}
