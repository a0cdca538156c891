/*
 * Builds the large feed card for the introduction prompt, with the same three-way view choice as
 * the large bio card. The chosen large view is wrapped in a ViewComponent and filled from this
 * card. The two cards differ only in the titles, codes and listener targets of their
 * incomplete-state actions.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import listeners.PromptActionListener

import profile.prompts.ProfilePromptAction


class LargeIntroPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
  /**
   * Every call creates a new view, and populateFromPrompt receives this card directly, right after
   * the view is constructed.
   */
  override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
    // 3 is the complete state, 2 the transition state, anything else is incomplete
    return when (currentState) {
      // The wrapped view is cast to the view type built in the same branch, so the two must be
      // changed together.
      3 -> ViewComponent(
        LargeCompletePromptView(parent.context)
      ).also { (it.wrappedView as LargeCompletePromptView).populateFromPrompt(this) }
      2 -> ViewComponent(
        LargeTransitionPromptView(parent.context)
      ).also { (it.wrappedView as LargeTransitionPromptView).populateFromPrompt(this) }
      else -> ViewComponent(
        LargeIncompletePromptView(parent.context)
      ).also { (it.wrappedView as LargeIncompletePromptView).populateFromPrompt(this) }
    }
  }

  /**
   * As property initializers, these run only after the LargeIndividualPromptCard constructor has
   * finished, so that constructor cannot see their values.
   */
  override val incompleteIconResId: Int = R.drawable.quote_24
  /**
   * Unlike the bio card, this listener is given the card itself rather than the raw prompt data,
   * together with the code 29, while construction is still under way.
   */
  override val incompletePrimaryAction = ActionWithTitle(
    R.string.add_introduction,
    PromptActionListener(
      this,
      29
    )
  )
  /**
   * Uses the code 7, where the bio card passes 6.
   */
  override val incompleteSecondaryAction = ActionWithTitle(
    R.string.go_to_profile,
    ProfilePromptAction(7)
  )
}
