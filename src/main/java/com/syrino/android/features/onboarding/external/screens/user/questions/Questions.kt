package com.syrino.android.features.onboarding.external.screens.user.questions

import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.onboarding.OnboardingEventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.utils.DialogUtil

/**
 * The network's screening questions, answered to ask to join. Joining can be sent once every
 * question has an answer. A member let in at once enters; one who must wait for the hosts (or pay)
 * goes on to the next screen.
 */
open class ExternalPrivateScreeningQuestionsFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    private val answers = ArrayList<EditText>()
    private lateinit var joinButton: Button

    override fun onBuild()
    {
        val network = AppSession.membershipStatus.network
        text(fragment.resolveString(R.string.onboarding_join_template, network.name), 22f)
        network.questions.forEach { question ->
            text(question)
            answers += field(R.string.onboarding_answer).apply { doAfterTextChanged { updateSubmitEnabled() } }
        }
        joinButton = button(R.string.onboarding_join) { join(it) }
        updateSubmitEnabled()
    }

    /** Builds the screen again from the network's questions as last fetched. */
    fun refresh()
    {
        column.removeAllViews()
        answers.clear()
        onBuild()
    }

    fun updateSubmitEnabled()
    {
        joinButton.isEnabled = answers.all { it.text.isNotBlank() }
    }

    private fun join(button: Button)
    {
        button.isEnabled = false
        val network = AppSession.membershipStatus.network
        NetworkPresenter.joinNetwork(fragment, network.id, answers.map { it.text.toString().trim() }, MNConsumer { membership ->
            if (membership.status == "active") ExternalOnboarding.navigator.beginCompletion()
            // Answered: back does not lead to the questions again.
            else { goForward(); FragmentNavigator.removeFragment(fragment) }
        }, failed(button))
    }
}

/** The screening questions of a paid network, answered before its plans. */
class ExternalPaidScreeningQuestionsFragmentModel : ExternalPrivateScreeningQuestionsFragmentModel()

/**
 * Waits for the hosts to decide on the member's request: the decision comes on the realtime
 * channel, and the screen's action asks the server at once. Approval is announced with an alert
 * that takes the member in; a refusal shows the membership status.
 */
class ExternalAlertPendingApprovalOnlyFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(fragment.resolveString(R.string.onboarding_pending_approval_template, AppSession.membershipStatus.network.name))
        Realtime.inviteRequestListener = MNConsumer(::decide)
        Realtime.connect()
    }

    internal fun poll()
    {
        NetworkPresenter.getMembership(fragment, AppSession.membershipStatus.network.id, MNConsumer { membership ->
            decide(InviteRequestUpdateData(status = membership.status, isPrivateHostApproval = true))
        }, MNConsumer { DialogUtil.showError(it) })
    }

    private fun decide(update: InviteRequestUpdateData)
    {
        when (update.status)
        {
            "pending" -> {}
            // Decided: the waiting screen gives way to the status.
            "rejected" -> { ExternalOnboarding.navigator.popCurrentStrategy(); beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS) }
            else -> OnboardingEventConsumer<InviteRequestUpdateData>(3).accept(update)
        }
    }

    companion object
    {
        /** Asks the server now whether the hosts decided. */
        @JvmStatic
        fun handleAction(model: ExternalAlertPendingApprovalOnlyFragmentModel) = model.poll()
    }
}
