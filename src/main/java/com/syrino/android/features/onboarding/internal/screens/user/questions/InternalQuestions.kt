package com.syrino.android.features.onboarding.internal.screens.user.questions

import android.widget.EditText
import android.widget.TextView
import app.callbacks.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.utils.DialogUtil

/** The bundle's screening questions; next sends the answers, which go through the gates again. */
class InternalScreeningQuestionsFragmentModel(private val questions: List<String>) : BaseInternalOnboardingFragmentModel()
{
    private val answers = ArrayList<EditText>()

    override fun onBuild()
    {
        questions.forEach { question ->
            fragment.addBodyComponent(ViewComponent(TextView(fragment.viewContext).apply { text = question }))
            answers += EditText(fragment.viewContext).apply { setHint(R.string.onboarding_answer) }
            fragment.addBodyComponent(ViewComponent(answers.last()))
        }
    }

    override fun signalNextButtonClicked()
    {
        footer.markBusy()
        NetworkPresenter.requestBundleInvite(fragment, InternalOnboarding.state.bundle.id, answers.map { it.text.toString().trim() },
            MNConsumer { goForward() }, MNConsumer<CommandError> { footer.markNextButtonIdle(); DialogUtil.showError(it) })
    }

    // The gates take it from here, so back from the next screen does not come here again.
    fun goForward()
    {
        fragment.switchBetweenTransition()
        beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
    }
}

/**
 * Waits for the hosts to decide on the member's request to join the bundle, which comes on the
 * realtime channel (Next asks the server at once); approval is announced by an alert after which
 * payment follows.
 */
class InternalAlertPendingApprovalOnlyFragmentModel : BaseInternalOnboardingFragmentModel()
{
    override fun onBuild()
    {
        val text = fragment.resolveString(R.string.onboarding_pending_approval_template, InternalOnboarding.state.bundle.name)
        fragment.addBodyComponent(ViewComponent(TextView(fragment.viewContext).apply { this.text = text }))
        Realtime.inviteRequestListener = MNConsumer { update ->
            if (!decided) OnboardingCallback(this, 0).accept(update)
            decided = true
        }
        Realtime.connect()
    }

    // Next asks at once rather than waiting for the next poll.
    override fun signalNextButtonClicked() = poll()

    // Set once the hosts' decision is acted on: later answers are dropped.
    private var decided = false

    internal fun poll()
    {
        NetworkPresenter.getBundleRequest(fragment, InternalOnboarding.state.bundle.id, MNConsumer { request ->
            if (decided) return@MNConsumer
            decided = request.status != "pending"
            when (request.status)
            {
                "pending" -> {}
                "rejected" -> onInviteRequestRejected()
                else -> onInviteRequestAccepted(InviteRequestUpdateData(status = "approved", isPaidHostApproval = true))
            }
        }, MNConsumer { DialogUtil.showError(it) })
    }

    companion object
    {
        /** Asks the server now whether the hosts decided. */
        @JvmStatic
        fun handleAction(model: InternalAlertPendingApprovalOnlyFragmentModel) = model.poll()
    }
}
