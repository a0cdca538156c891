/*
 * Defines the notification prompt in two sizes. Both build their views through promptComponent,
 * and both route a title tap through DispatchAction with the card itself as target. The large card
 * draws a transition or an incomplete view depending on currentState. The small card always draws
 * the incomplete view. The two differ in the case they dispatch: 1 for large, 2 for small.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import app.actions3.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The large prompt to turn on notifications: a tap on its title moves it on to the transition state. */
class LargeNotificationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : LargeIndividualPromptCard(prompt, promptSet)
{
    /**
     * currentState 2 gives the transition view. Every other state, 3 included, gets the incomplete
     * large view, so this card draws no complete view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        promptComponent(if (currentState == 2) LargeTransitionPromptView(parent.context) else LargeIncompletePromptView(parent.context))

    /**
     * Case 1, with this card as the target. The small notification card passes case 2 instead.
     */
    override val incompleteTitleClickListener: MNAction = DispatchAction(this, 1)
}

/** The small prompt to turn on notifications, as the large one. */
class SmallNotificationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : SmallIndividualPromptCard(prompt, promptSet)
{
    /**
     * Always the small incomplete view, whatever currentState holds. Even the transition state set
     * by clearTransitionState draws as incomplete.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = promptComponent(SmallIncompletePromptView(parent.context))

    /**
     * Case 2, with this card as the target, where the large card passes case 1.
     */
    override val incompleteTitleClickListener: MNAction = DispatchAction(this, 2)
}
