package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/** Realtime notice of a reply in the thread [conversationThreadId]: its root [message] as it now stands. */
data class ChatMessageReplyData(val conversationThreadId: Long, val message: ChatMessageData) : Serializable
