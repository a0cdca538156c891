/*
 * Builds the small feed card for the introduction prompt. It picks a complete or an incomplete
 * small view by the card's current state and lets that view fill itself from this card. The title
 * listener differs from the small bio card's.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import intro.IntroTitleClickListener


class SmallIntroPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // 3 is the complete state, anything else is incomplete
    return when (currentState) {
      // State 2 has no branch here and ends up in the incomplete view, and each call builds a new
      // component.
      3 -> ViewComponent(
        SmallCompletePromptView(parent.context)
      ).also { (it.wrappedView as SmallCompletePromptView).populateFromPrompt(this) }
      else -> ViewComponent(
        SmallIncompletePromptView(parent.context)
      ).also { (it.wrappedView as SmallIncompletePromptView).populateFromPrompt(this) }
    }
  }

  /**
   * Uses an IntroTitleClickListener given this card and 0, where the small bio card uses a
   * PromptActionListener; it is assigned only after the base constructor has run.
   */
  override val incompleteTitleClickListener: MNAction = IntroTitleClickListener(this, 0)
}
