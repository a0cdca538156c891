package com.syrino.android.data.json.body

import java.io.Serializable

/**
 * What the client sends to post a chat message: its [text] and, for a GIF or a file, the
 * [assetUrl] of the attachment.
 */
data class ChatMessageBody(
    val text: String = "",
    val assetUrl: String? = null,
    // Chat: the other members of a conversation its first message makes.
    val recipientIds: List<Long>? = null,
) : Serializable
