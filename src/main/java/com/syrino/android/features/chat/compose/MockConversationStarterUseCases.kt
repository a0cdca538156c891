package com.syrino.android.features.chat.compose

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl

/** For previews: a starter use case that answers with a sample suggestion and asks no server. */
open class MockConversationStarterUseCase : GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()) {
    override suspend fun invoke(recipientId: Long): SimpleResult<String> = SimpleResult.Success("What are you working on these days?")
}

/** The same, for the preview of the empty chat. */
class MockEmptyStateConversationStarterUseCase : MockConversationStarterUseCase()
