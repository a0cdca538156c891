package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

import java.io.Serializable

/**
 * Refetches the conversation list for the current search term.
 */
class ConversationListRefreshConsumer(
  private val fragment: ConversationListFragment,
  private val source: Int
) : MNConsumer<Any?>, Serializable {
  /**
   * The casts run before the fetch, so a model of the wrong type for this source throws
   * ClassCastException and no refetch happens.
   */
  override fun acceptThrows(model: Any?) {
    // The source tells which component model is delivered
    when (source) {
      0 -> model as IconGutterModel
      1 -> model as ConversationsListEmptyModel
      else -> model as AvatarBarModel
    }
    // The term is read at delivery time, so the fetch uses whatever is typed in the search
    // component then.
    ConversationListFragment.fetchConversations(
      fragment.searchComponent.model.searchTerm
    )
  }
}
