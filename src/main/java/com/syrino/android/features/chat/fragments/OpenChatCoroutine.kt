/*
 * Opens a conversation. Ids of -1 or lower go straight to the thread detail screen with earlier
 * pages marked absent, and other ids navigate through the fragment.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation

suspend fun openChatCoroutine(
  conversation: Conversation,
  fragment: BaseConversationDetailFragment
) {
  
  // Example: ids -1 and -5 take this branch, and id 0 does not.
  if (conversation.id <= -1L) {
    conversation.previousPageLoadStrategy.hasMore = false
    ThreadConversationDetailFragment.show(conversation, true)
    return
  }
  fragment.navigateToChat(conversation, true)
}
