/*
 * Passes the fragment and data.id to Conversations.getOrFetch, sending success to
 * FragmentIndexedCallback index 3 on the same fragment and errors to ConversationResultConsumer
 * index 15.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import app.chat.ConversationResultConsumer

internal suspend fun conversationFetchCoroutine(fragment: ConversationMemberFragment, data: ConversationData) {
    Conversations.getOrFetch(
        fragment,
        data.id,
        onSuccess = FragmentIndexedCallback(fragment, 3),
        onError = ConversationResultConsumer(15)
    )
}
