/*
 * Refreshes one conversation by id on behalf of the list fragment; its success and error callbacks
 * are empty, so no result is handled here.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

internal class ConversationListRefreshCoroutine(
    private val fragment: ConversationListFragment,
    private val conversation: Conversation
) {
    suspend fun run() {
        Conversations.refresh(fragment, conversation.id,
            onSuccess = {},
            onError = {}
        )
    }
}
