package listeners

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import java.io.Serializable

/**
 * A prompt card's action: 27 opens the profile editor at the part [target] (a [PromptData]) asks
 * for; 28 and 29 do that from the card ([IndividualPromptCard]) itself.
 */
class PromptActionListener(val target: Any, val mode: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (mode)
        {
            27 -> IndividualPromptCard.launchPromptFragment(target as PromptData)
            else -> (target as IndividualPromptCard).launchPromptFragment()
        }
    }
}
