/*
 * Resets a conversation list fragment in one of two ways, chosen by kind: 0 redraws the adapter
 * and hides its footer, and any other value leaves search mode.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class ConversationListResetAction(val fragment: LegacyConversationListFragment, val kind: Int) : MNAction, Serializable {

  override fun runThrows() {
    when (kind) {
      0 -> {
        fragment.adapter.notifyDataSetChanged()
        fragment.adapter.toggleFooterVisibility(false)
      }
      else -> {
        fragment.headerComponent.model.toggleSecondaryRightVisible()
        fragment.setSearchActive(false)
        // This clears the search term kept by Conversations as well as the fragment's own search
        // flag.
        Conversations.setSearchTerm("")
      }
    }


  }
}
