/*
 * Fetches one conversation by id for a detail fragment, passing the fragment as handler and
 * FetchConversationCallback built with false as the success callback.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

internal class ConversationFetchCoroutine2(
    private val fragment: BaseConversationDetailFragment,
    private val conversationId: Long
) {
    suspend fun run() {
        // A failed fetch ends in the empty onError lambda.
        Conversations.getOrFetch(
            handler = fragment,
            conversationId = conversationId,
            onSuccess = FetchConversationCallback(fragment, false),
            onError = {}
        )
    }
}
