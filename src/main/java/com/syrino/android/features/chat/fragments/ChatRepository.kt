package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

/** The messages the app keeps of the conversations it has loaded. */
object ChatRepository
{
    /** Forgets the loaded messages of [conversationId], so they are loaded afresh when shown again. */
    fun clearConversationMessages(conversationId: Long)
    {
        Conversations.findById(conversationId)?.clear()
    }
}
