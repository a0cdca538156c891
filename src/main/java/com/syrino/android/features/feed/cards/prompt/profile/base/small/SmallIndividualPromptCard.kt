package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/** A prompt shown small: its title, which takes a tap while incomplete. */
abstract class SmallIndividualPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : IndividualPromptCard(prompt, promptSet)
{
    /** Leaves the transition state (2) for the state the member's text gives, or, [inTransition], stays in it. */
    fun clearTransitionState(inTransition: Boolean)
    {
        currentState = if (inTransition) 2 else if (completedText.isEmpty()) 1 else 3
    }
}
