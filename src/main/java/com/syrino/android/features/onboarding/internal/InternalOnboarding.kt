package com.syrino.android.features.onboarding.internal

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy.*
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope

/** What internal onboarding is about: the bundle, the plan chosen, the invite token that offered it, and what runs once it is bought. */
class InternalOnboardingState(
    val bundle: BundleData = BundleData(),
    val plan: PlanData = PlanData(),
    val bundleInviteToken: String? = null,
    val completionCallback: () -> Unit = {},
)

/**
 * Onboarding of a signed-in member into a bundle of their network: its screening questions and
 * host approval when it has them, then its payment.
 */
object InternalOnboarding
{
    val navigator = InternalOnboardingNavigator()

    var state = InternalOnboardingState()
        private set

    /** Onboards the member into [bundle] on [plan]; [completionCallback] runs once it is bought. */
    @Suppress("UNUSED_PARAMETER")
    fun launchOnboarding(
        handler: SubscriptionHandler,
        coroutineScope: CoroutineScope,
        bundle: BundleData,
        plan: PlanData,
        bundleInviteToken: String? = null,
        completionCallback: () -> Unit,
    )
    {
        // Buy tapped again before the first tap's answer: that one goes on.
        if (navigator.isRequesting) return
        state = InternalOnboardingState(bundle, plan, bundleInviteToken, completionCallback)
        navigator.beginLaunch()
        navigator.beginStrategy(INTERNAL_GATES)
    }
}

class InternalOnboardingNavigator
{
    internal val screens = ArrayList<InternalOnboardingFragment>()

    /** Whether the gates or the purchase are asked for and not answered yet. */
    var isRequesting = false
        private set

    /** Closes the screens of an earlier internal onboarding, so this one starts afresh. */
    fun beginLaunch() = beginStrategy(ABORT)

    fun beginCompletion() = beginStrategy(COMPLETION)

    fun beginStrategy(strategy: InternalOnboardingStrategy)
    {
        val state = InternalOnboarding.state
        val failed = MNConsumer<CommandError> { isRequesting = false; DialogUtil.showError(it) }
        if (strategy == INTERNAL_GATES || strategy == PLAN_MODIFICATION) isRequesting = true
        when (strategy)
        {
            INTERNAL_GATES -> NetworkPresenter.getBundleRequest(null, state.bundle.id, MNConsumer { request ->
                isRequesting = false
                when
                {
                    request.status == "pending" -> show(InternalAlertPendingApprovalOnlyFragmentModel())
                    request.status == "rejected" -> beginStrategy(MEMBERSHIP_STATUS)
                    request.status == "none" && request.questions.isNotEmpty() -> show(InternalScreeningQuestionsFragmentModel(request.questions))
                    // Screened with no questions (the hosts alone decide): asked with no answers.
                    request.status == "none" -> NetworkPresenter.requestBundleInvite(null, state.bundle.id, emptyList(),
                        MNConsumer { beginStrategy(INTERNAL_GATES) }, failed)
                    else -> beginStrategy(PLAN_MODIFICATION)
                }
            }, failed)
            PLAN_MODIFICATION -> NetworkPresenter.buyBundle(null, state.bundle.id, state.plan.id, state.bundleInviteToken, null, null,
                MNConsumer { isRequesting = false; beginStrategy(COMPLETION) }, failed)
            COMPLETION ->
            {
                beginStrategy(ABORT)
                state.completionCallback()
            }
            MEMBERSHIP_STATUS -> DialogUtil.showError(R.string.onboarding_membership_rejected, MNAction { beginStrategy(ABORT) })
            ABORT -> screens.toList().forEach(FragmentNavigator::removeFragment)
        }
    }

    private fun show(model: BaseInternalOnboardingFragmentModel) =
        FragmentNavigator.showFragment(InternalOnboardingFragment().also { it.viewModel = model })
}
