/*
 * Opens a conversation by id. Ids of -1 or lower show the thread detail directly. Other ids are
 * got or fetched through Conversations, which continues in FetchConversationCallback or, on error,
 * ConversationResultConsumer.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import app.chat.ConversationResultConsumer

suspend fun openConversationCoroutine(
  conversation: Conversation,
  fragment: BaseConversationDetailFragment
) {
  
  if (conversation.id <= -1L) {
    // Clearing hasMore marks that there are no earlier pages before the thread is shown.
    conversation.previousPageLoadStrategy.hasMore = false
    ThreadConversationDetailFragment.show(conversation)
    return
  }
  Conversations.getOrFetch(fragment, conversation.id,
      onSuccess = FetchConversationCallback(fragment, false), onError = ConversationResultConsumer(4))
}
