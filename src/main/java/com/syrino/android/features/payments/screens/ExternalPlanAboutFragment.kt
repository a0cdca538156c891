package com.syrino.android.features.payments.screens

import app.payments.plans.PlanUiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The about page of a plan during sign-up to a network, before the member is in it: the plan is
 * bought through billing directly, with the tapped control busy meanwhile.
 */
class ExternalPlanAboutFragment : BaseAboutPlanFragment()
{
    override fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)
    {
        model.markBusy()
        PaymentController.buyBundle(this, bundle, plan.id, null, MNAction {
            model.markIdle()
            PaymentController.onPurchaseSuccessful(bundle)
            goBack()
        }, MNConsumer<CommandError> { error ->
            model.markIdle()
            PlanUiConsumer(this, 3).accept(error)
            DialogUtil.showError(error)
        })
    }

    companion object
    {
        /** The page for [bundle] as sign-up shows it from a plan's price breakdown. */
        @JvmStatic
        fun createLite(bundle: BundleData) = ExternalPlanAboutFragment().apply { withArguments(ARG_BUNDLE to bundle) }
    }
}
