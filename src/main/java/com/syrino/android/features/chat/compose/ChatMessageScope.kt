package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

/** The receiver of a chat row's parts: the row's [model]. */
interface ChatMessageScope {
    val model: ChatMessageModel
}

internal class ChatMessageScopeImpl(override val model: ChatMessageModel) : ChatMessageScope
