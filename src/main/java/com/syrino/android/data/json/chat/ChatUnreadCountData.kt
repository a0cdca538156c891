package com.syrino.android.data.json.chat

import java.io.Serializable

/**
 * Realtime unread counts after a new message: the conversation's own count and the member's
 * total over the whole network.
 */
data class ChatUnreadCountData(
    val conversationId: Long = 0L,
    val unreadMessageCount: Int = 0,
    val networkUnreadMessageCount: Int = 0,
) : Serializable
