/*
 * Handles results delivered to a conversation list fragment, and kind decides how the argument t
 * is treated. Kind 0 handles a finished pagination load: it turns off the recycler's refreshing
 * indicator, redraws the adapter and updates the empty state from whether a search term is set.
 * Kind 1 takes a command error, turns off the indicator and shows an error dialog. Every other
 * kind expects a component model and calls refreshWithSearchTerm with the search component's
 * current term.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import app.chat.ChatActionRunner

class LegacyConversationListConsumer(val fragment: LegacyConversationListFragment, val kind: Int) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(t: Any?) {
    when (kind) {
      0 -> {
        // Each cast throws ClassCastException if t is not the type this kind expects, so every
        // kind must be paired with its matching payload.
        val it = t as PaginationResult
        fragment.recyclerComponent.toggleRecyclerRefreshing(false)
        fragment.adapter.notifyDataSetChanged()
        fragment.updateEmptyState(fragment.searchComponent.model.hasSearchTerm)
      }
      1 -> {
        val it = t as CommandError
        fragment.recyclerComponent.toggleRecyclerRefreshing(false)
        DialogUtil.showError(it, ChatActionRunner(13))
      }
      2 -> {
        val it = t as ConversationsListEmptyModel
        LegacyConversationListFragment.refreshWithSearchTerm(fragment.searchComponent.model.searchTerm)
      }
      3 -> {
        val it = t as StartNewChatModel
        LegacyConversationListFragment.refreshWithSearchTerm(fragment.searchComponent.model.searchTerm)
      }
      4 -> {
        val it = t as IconGutterModel
        LegacyConversationListFragment.refreshWithSearchTerm(fragment.searchComponent.model.searchTerm)
      }
      5 -> {
        val it = t as IconGutterModel
        LegacyConversationListFragment.refreshWithSearchTerm(fragment.searchComponent.model.searchTerm)
      }
      else -> {
        val it = t as AvatarBarModel
        LegacyConversationListFragment.refreshWithSearchTerm(fragment.searchComponent.model.searchTerm)
      }
    }
  }
}
