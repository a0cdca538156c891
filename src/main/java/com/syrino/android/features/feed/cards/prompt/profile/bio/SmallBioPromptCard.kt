/*
 * Builds the small feed card for the bio prompt, choosing between a complete and an incomplete
 * small view by the card's current state. The chosen view fills itself from this card. There is no
 * transition branch, so state 2 falls through to the incomplete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import listeners.PromptActionListener


class SmallBioPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // 3 is the complete state, anything else is incomplete
    return when (currentState) {
      // A fresh view and component are created on each call; nothing is cached between calls.
      3 -> ViewComponent(
        SmallCompletePromptView(parent.context)
      ).also { (it.wrappedView as SmallCompletePromptView).populateFromPrompt(this) }
      else -> ViewComponent(
        SmallIncompletePromptView(parent.context)
      ).also { (it.wrappedView as SmallIncompletePromptView).populateFromPrompt(this) }
    }
  }

  /**
   * The listener receives this card and the code 28 while the card's own initializers are still
   * running.
   */
  override val incompleteTitleClickListener: MNAction = PromptActionListener(
    this,
    28
  )
}
