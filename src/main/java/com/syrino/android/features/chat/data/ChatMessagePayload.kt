package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/** A message that reached a conversation: [isNewMessage] is false when it updates one already shown. */
data class ChatMessagePayload(val message: ChatMessageData, val isNewMessage: Boolean) : Serializable
