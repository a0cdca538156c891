package listeners

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import java.io.Serializable

/**
 * A prompt card's action, opening the prompt screen of its part: 27 the short bio's from [target]
 * (the prompt's data), 28 the short bio's and 29 the introduction's from the card
 * ([IndividualPromptCard]) itself.
 */
class PromptActionListener(val target: Any, val mode: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (mode)
        {
            27 -> FragmentNavigator.showFragment(AddMiniBioFragment())
            28 -> (target as IndividualPromptCard).launchPromptFragment(AddMiniBioFragment())
            else -> (target as IndividualPromptCard).launchPromptFragment(AddIntroFragment())
        }
    }
}
