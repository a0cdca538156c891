/*
 * Defines the large location prompt card. It picks a complete or incomplete large view from the
 * card's current state, and gives one primary action with a label while the prompt is incomplete.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.ui.components.todo.base.BaseComponent
import profile.prompts.ProfilePromptAction

/**
 * The location prompt, shown large: its action opens the editor's place picker (ProfilePromptAction
 * 8, the picker's only opener); once complete, it suggests members nearby.
 */
class LargeLocationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : LargeIndividualPromptCard(prompt, promptSet)
{
    /**
     * One MemberPresence per card, created with the card and kept for as long as the card lives.
     */
    val completeSuggestedMembersModel = MemberPresence()

    /**
     * Builds a new view on every call, chosen by currentState rather than by the state argument: 3
     * gives the complete large view, and any other value, including the transition state 2, gives
     * the incomplete one.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        promptComponent(if (currentState == 3) LargeCompletePromptView(parent.context) else LargeIncompletePromptView(parent.context))

    /**
     * Built once when the card is made, pairing the add_location label with ProfilePromptAction 8.
     */
    override val incompletePrimaryAction = ActionWithTitle(R.string.add_location, ProfilePromptAction(8))
}
