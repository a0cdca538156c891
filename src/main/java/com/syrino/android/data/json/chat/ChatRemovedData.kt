package com.syrino.android.data.json.chat

import java.io.Serializable

/** Realtime notice that a message was removed from a conversation. */
data class ChatRemovedData(
    val conversationId: Long = 0L,
    val messageId: Long = 0L,
) : Serializable
