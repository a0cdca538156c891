/*
 * Builds the large feed card for the bio prompt by choosing one of three large prompt views from
 * the card's current state. The chosen view is wrapped in a ViewComponent and fills itself from
 * this card through populateFromPrompt. The card also overrides the icon and the two titled
 * actions that the base class exposes for the incomplete state.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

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


class LargeBioPromptCard(
  prompt: PromptData,
  promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
  /**
   * Every call builds a new view and component rather than reusing one, and the view is filled
   * right after it is constructed.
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
   * These overrides are assigned by this class's initializer, which runs after the
   * LargeIndividualPromptCard constructor, so code in that constructor would read them before they
   * are set.
   */
  override val incompleteIconResId: Int = R.drawable.quote_24
  /**
   * The primary action pairs the add-bio title with a listener built from the raw prompt data and
   * the code 27.
   */
  override val incompletePrimaryAction = ActionWithTitle(
    R.string.add_bio,
    PromptActionListener(
      prompt,
      27
    )
  )
  /**
   * Matches the intro card's secondary action except for the code, 6 here against 7 there.
   */
  override val incompleteSecondaryAction = ActionWithTitle(
    R.string.go_to_profile,
    ProfilePromptAction(6)
  )
}
