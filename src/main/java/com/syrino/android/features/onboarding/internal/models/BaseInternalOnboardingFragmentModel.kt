package com.syrino.android.features.onboarding.internal.models

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.descendants
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import app.onboarding.OnboardingEventConsumer
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterHandler
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A screen of internal onboarding: the bundle's name over it, its body, and a footer whose back
 * button goes back a screen, whose cancel leaves onboarding and whose next is the screen's own.
 */
abstract class BaseInternalOnboardingFragmentModel : InternalOnboardingFooterHandler
{
    lateinit var fragment: InternalOnboardingFragment
    open val header = InternalOnboardingHeaderModel(InternalOnboarding.state.bundle.name, InternalOnboarding.state.plan.name)
    open val footer = InternalOnboardingFooterModel(this, R.string.continue_text, android.R.string.cancel)

    abstract fun onBuild()

    fun beginStrategy(strategy: InternalOnboardingStrategy) = InternalOnboarding.navigator.beginStrategy(strategy)

    override fun signalBackButtonClicked()
    {
        FragmentNavigator.handleBackPressed()
    }

    override fun signalActionButtonClicked() = beginStrategy(InternalOnboardingStrategy.ABORT)

    /** The hosts approved the member's request to join: the approval alert, then payment. */
    fun onInviteRequestAccepted(data: InviteRequestUpdateData) = OnboardingEventConsumer<InviteRequestUpdateData>(22).accept(data)

    /** The hosts turned the member's request down: back to the membership status. */
    fun onInviteRequestRejected() = beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)

    /** A tap on the header (the bundle and plan names); a screen that has a use for it says so. */
    open fun onHeaderClicked() = Unit
}

/** Shows one internal onboarding screen; recreated without its model, it closes. */
class InternalOnboardingFragment : FullComponentFragment()
{
    var viewModel: BaseInternalOnboardingFragmentModel? = null

    /** The spinner of a purchase step, moved into its completed state once the step is done. */
    val spinnerComponent = FancySpinnerComponent()

    /** While [enable], the screen's views take no taps (a purchase is in progress). */
    fun toggleBodyTouchIntercept(enable: Boolean) = (view as? ViewGroup)?.descendants?.forEach { it.isEnabled = !enable }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        InternalOnboarding.navigator.screens += this
    }

    override fun onSetupComponents()
    {
        val model = viewModel ?: return switchBetweenTransition()
        model.fragment = this
        addHeaderComponent(InternalOnboardingHeaderComponent(model.header))
        model.onBuild()
        addFooterComponent(InternalOnboardingFooterComponent(model.footer))
    }

    override fun onDestroy()
    {
        InternalOnboarding.navigator.screens -= this
        super.onDestroy()
    }
}
