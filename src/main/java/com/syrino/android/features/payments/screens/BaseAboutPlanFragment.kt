package com.syrino.android.features.payments.screens

import app.payments.plans.PlanClickConsumer
import app.payments.plans.PlanLookup
import app.payments.plans.PlanStatusAction
import app.payments.plans.PlanUiConsumer
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.textComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The about page of a plan (bundle, argument "bundle"): its name, its plans' prices and the way to
 * buy one. A bundle with two plans gets a button for each (left the first, right the second); one
 * with a single plan gets one buy button, which refuses token-gated plans. While a purchase of the
 * bundle is pending, the hero says so. How a purchase runs is up to the variant.
 */
abstract class BaseAboutPlanFragment : FullComponentFragment()
{
    val bundle: BundleData
        get() = getArgumentSafe(ARG_BUNDLE, BundleData())

    val leftPlan: PlanData by lazy { PlanLookup(this, 0).invoke() }
    val rightPlan: PlanData by lazy { PlanLookup(this, 1).invoke() }
    var selectedPlan: PlanData = PlanData()

    /** The space the bundle belongs to. */
    val space: Space
        get() = Space.current()

    private val heroFrame = FrameComponent()
    lateinit var heroComponent: BaseComponent<*, *>

    val buyButton = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.payments_buy))

    /** Starts buying [plan]; [model] is the control that was tapped. */
    abstract fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)

    open fun onSecondaryActionClicked() = goBack()

    fun replaceHeroComponent(old: BaseComponent<*, *>, new: BaseComponent<*, *>)
    {
        heroFrame.removeChild(old)
        heroFrame.addChild(new)
    }

    override fun onSetupComponents()
    {
        selectedPlan = bundle.defaultPlan
        heroComponent = textComponent(MNString.fromString(bundle.name), R.style.TextStyle1_Bold)
        heroFrame.addChild(heroComponent)
        addBodyComponent(heroFrame)
        bundle.plans.take(2).forEach { addBodyComponent(PriceComponent(PriceModel().setPlan(it))) }

        if (bundle.plans.size > 1)
        {
            fun planButton(plan: PlanData, index: Int) = LegacyButtonComponent(LegacyButtonModel().setTitle(MNString.fromString(plan.name)))
                .apply { model.setOnClickHandler(PlanUiConsumer(this@BaseAboutPlanFragment, index)::accept) }
            addFooterComponent(HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(planButton(leftPlan, 4))
                .setRightComponent(planButton(rightPlan, 1)))
        }
        else
        {
            buyButton.model.setOnClickHandler(PlanClickConsumer(selectedPlan, this)::accept)
            addFooterComponent(buyButton)
        }
        addFooterComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.payments_not_now))
            .apply { model.setOnClickHandler(PlanUiConsumer(this@BaseAboutPlanFragment, 6)::accept) })

        // A pending purchase of this bundle shows in the hero once the member is fresh.
        User.current().refresh(this, { PlanStatusAction(this, selectedPlan, 0).run() }, PlanUiConsumer(this, 2))
    }

    companion object
    {
        const val ARG_BUNDLE = "bundle"
    }
}
