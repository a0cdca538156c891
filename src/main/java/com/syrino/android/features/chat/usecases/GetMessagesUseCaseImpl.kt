package com.syrino.android.features.chat.usecases

import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import java.io.Serializable

/** One page of a conversation's messages: the latest, or those before or after a message. */
class GetMessagesUseCaseImpl(private val service: ChatMessagesServiceImpl) : Serializable
{
    suspend operator fun invoke(conversationId: Long, beforeId: Long?, afterId: Long?) =
        service.getMessages(conversationId, beforeId, afterId, PAGE_SIZE)

    companion object
    {
        const val PAGE_SIZE = 20
    }
}
