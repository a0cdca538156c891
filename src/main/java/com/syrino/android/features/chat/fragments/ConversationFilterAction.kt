package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations

import java.io.Serializable

/**
 * Conversation Filter Action: closing the search and applying filters to our conversation list
 */
class ConversationFilterAction(
  private val fragment: ConversationListFragment,
  private val action: Int
) : MNAction, Serializable {
  /**
   * Actions 1 to 4 keep the fragment flag, the user preference and the cached list in step; any
   * other action value falls through to showing space conversations.
   */
  override fun runThrows() {
    when (action) {
      0 -> {
        // Toggle the title's right-side actions and leave search
        fragment.titleComponent.model!!.apply {
          togglePrimaryRightVisible()
          toggleSecondaryRightVisible()
        }
        fragment.toggleSearch(false)

        // Reset the search term in the field (it shows it when search opens again), whose
        // handler resets the list's
        fragment.searchComponent.model.setSearchTerm("")
      }
      1 -> {
        fragment.showMuted.value = false
        // The list is cleared before reloading so entries fetched under the old filter do not
        // survive the reload.
        User.current().toggleShowMutedConversations(false, true)
        Conversations.clear()
        ConversationListFragment.reloadConversations(IgnorePageLoadResult)
      }
      2 -> {
        fragment.showMuted.value = true
        User.current().toggleShowMutedConversations(true, true)
        Conversations.clear()
        ConversationListFragment.reloadConversations(IgnorePageLoadResult)
      }
      3 -> {
        fragment.showSpaceConversations.value = false
        User.current().toggleShowSpaceConversations(false, true)
        Conversations.clear()
        ConversationListFragment.reloadConversations(IgnorePageLoadResult)
      }
      else -> {
        fragment.showSpaceConversations.value = true
        User.current().toggleShowSpaceConversations(true, true)
        Conversations.clear()
        ConversationListFragment.reloadConversations(IgnorePageLoadResult)
      }
    }
  }
}
