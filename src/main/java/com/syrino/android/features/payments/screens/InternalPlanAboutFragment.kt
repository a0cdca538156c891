package com.syrino.android.features.payments.screens

import android.widget.Space
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The about page of a plan for a member of the network: buying runs the internal onboarding
 * payment flow, which shows its own progress; once it succeeds the page closes, and the screen
 * below learns of the purchase from the return intent.
 */
class InternalPlanAboutFragment : BaseAboutPlanFragment()
{
    /** Which members the bundle's member list shows by presence; null for all. */
    var presenceFilterID: String? = null

    override fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)
    {
        PaymentController.beginPaymentFlow(this, lifecycleScope, bundle, plan, DeepLinkContext.getBundleTokenOrNull(), MNAction { goBack() })
    }

    /** Room under the body, so its last component clears the footer. */
    fun addBottomSpacer() = addBodyComponent(ViewComponent(Space(requireContext()).apply { minimumHeight = 96 }))

    companion object
    {
        @JvmStatic
        fun create(bundle: BundleData) = InternalPlanAboutFragment().apply { withArguments(ARG_BUNDLE to bundle) }
    }
}
