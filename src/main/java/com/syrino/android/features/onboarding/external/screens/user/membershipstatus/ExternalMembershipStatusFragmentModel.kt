package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import app.onboarding.membership.MembershipStatusAction
import app.onboarding.membership.MembershipStatusConsumer
import app.onboarding.membership.MembershipStrategyAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import android.widget.TextView

/**
 * Why the member may not enter the network (unpaid, lapsed, turned down), with their ways on:
 * choose a plan, restore a paid membership, check again, or sign out.
 */
class ExternalMembershipStatusFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    val signOutButton = ButtonModel().setButtonText(MNString.fromStringRes(R.string.onboarding_sign_out))
    val restoreButton = ButtonModel().setButtonText(MNString.fromStringRes(R.string.onboarding_restore_membership))
    private val planButton = ButtonModel().setButtonText(MNString.fromStringRes(R.string.onboarding_choose_plan))
    private val refreshButton = ButtonModel().setButtonText(MNString.fromStringRes(R.string.onboarding_check_again))
    val loadingView = PlaceholderModel(MNColor.semantic_placeholder).gone()
    private lateinit var message: TextView

    /** Chooses a plan, on the confirmation screen that fits the bundle's first plan. */
    val primaryAction: MNAction by lazy { MembershipStrategyAction(this, -1) }
    val secondaryAction: MNAction = MNAction { refreshStatus() }

    override fun onBuild()
    {
        message = text("")
        PlaceholderComponent(loadingView).hostIn(column)
        for ((model, action) in listOf(
            planButton to primaryAction,
            restoreButton to MembershipStatusAction(this, fragment, 1),
            refreshButton to secondaryAction,
            signOutButton to MembershipStatusAction(this, fragment, 0),
        ))
            ButtonComponent(model.setOnClickHandler { action.run() }).hostIn(column)
        val problem = ExternalMembershipProblem.of(AppSession.membershipStatus.membership.status) ?: ExternalMembershipProblem.REJECTED
        MembershipStatusConsumer<ExternalMembershipProblem>(this, 0).accept(problem)
    }

    /** Fetches the member's standing again and goes where it now leads. */
    fun refreshStatus()
    {
        loadingView.show()
        AppSession.membershipStatus.refreshMembershipStatus(fragment, MNAction {
            loadingView.gone()
            // A standing that still keeps the member out is told on this screen, not on a copy of it.
            val status = AppSession.membershipStatus.membership.status
            if (status in listOf("active", "pending", "none")) ExternalOnboarding.navigator.passGates(false)
            else MembershipStatusConsumer<ExternalMembershipProblem>(this, 0).accept(ExternalMembershipProblem.of(status) ?: ExternalMembershipProblem.REJECTED)
        }, MembershipStatusConsumer<CommandError>(this, 1))
    }

    /** Begins [strategy] at [screen], past the screens before it (questions already answered). */
    fun beginBypassStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen) = beginStrategy(strategy, screen)

    companion object
    {
        /** Shows what [problem] means and only the ways on that can help with it. */
        @JvmStatic
        fun handleMembershipProblem(model: ExternalMembershipStatusFragmentModel, problem: ExternalMembershipProblem)
        {
            model.message.setText(problem.message)
            model.planButton.toggleGone(problem == ExternalMembershipProblem.REJECTED)
            model.restoreButton.toggleGone(problem != ExternalMembershipProblem.LAPSED)
        }
    }
}
