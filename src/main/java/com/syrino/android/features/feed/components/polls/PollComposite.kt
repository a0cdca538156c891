package com.syrino.android.features.feed.components.polls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.actions3.DispatchAction
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/** The poll of a [card]: busy while a vote is on its way. */
class PollModel(val card: PollCard) : BaseComponentModel<PollModel>()

/**
 * A poll's choices, each with its votes; until the member has voted, a tap on a choice votes for
 * it, and the counts of the answer show.
 */
class PollComposite(card: PollCard) : BaseComponent<PollComposite, PollModel>(PollModel(card))
{
    /** The part showing the choices: the poll itself here. */
    val pollComponent: BaseComponent<*, *>
        get() = this

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val layout = (rootView as LinearLayout).apply { removeAllViews() }
        val choices = model.card.post.choices
        val hasVoted = choices.any { it.voted }
        for (choice in choices)
        {
            layout.addView(TextView(layout.context).apply {
                text = "${if (choice.voted) "✓ " else ""}${choice.body} (${choice.voteCount})"
                if (!hasVoted && !model.isBusy) setOnClickListener { onVoteSubmitted(ChoiceBodyData(choice.id)) }
            })
        }
    }

    /** Sends [vote], with the loading dialog up until the answer is in (dispatcher case 7). */
    fun onVoteSubmitted(vote: ChoiceBodyData)
    {
        model.markBusy()
        LoadingDialog.show()
        model.card.vote(this, vote, DispatchAction(this, 7)) { error ->
            DispatchAction(this, 7).run()
            DialogUtil.showError(error)
        }
    }
}
