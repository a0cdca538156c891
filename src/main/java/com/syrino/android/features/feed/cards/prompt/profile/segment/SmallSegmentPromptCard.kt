/*
 * Defines the small segment prompt card. It always draws the small incomplete view and routes
 * title taps through DispatchAction case 3, with itself as the target.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup
import app.actions3.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The small prompt to choose a segment: a tap on its title opens the segment search. */
class SmallSegmentPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : SmallIndividualPromptCard(prompt, promptSet)
{
    /**
     * Reads neither state nor currentState, so every state draws the same view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = promptComponent(SmallIncompletePromptView(parent.context))

    /**
     * Built once per card. Case 3 differs from the 1 and 2 that the notification cards pass.
     */
    override val incompleteTitleClickListener: MNAction = DispatchAction(this, 3)
}
