package com.syrino.android.features.chat.compose.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl

/** A conversation-starter button for a private chat with [recipientId], and what to do with its answer. */
class ChatConversationStarterModel(
    val recipientId: Long,
    val conversationStartersUseCase: GetConversationStarterUseCaseImpl,
    val onConversationStarterFetched: (String) -> Unit,
    val onConversationStarterFetchError: (CommandError) -> Unit,
)
