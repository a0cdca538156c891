package intro

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import java.io.Serializable

/** The small introduction prompt's title tap (mode 0): opens the profile editor at the introduction. */
class IntroTitleClickListener(val card: IndividualPromptCard, val mode: Int) : MNAction, Serializable
{
    override fun runThrows() = card.launchPromptFragment()
}
