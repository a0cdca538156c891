package intro

import app.actions3.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import java.io.Serializable

/** The small introduction prompt's title tap: [mode] 0 opens the introduction prompt (DispatchAction 0). */
class IntroTitleClickListener(val card: IndividualPromptCard, val mode: Int) : MNAction, Serializable
{
    override fun runThrows() = DispatchAction(card, mode).run()
}
