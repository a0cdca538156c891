package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import java.io.Serializable

/** A suggested first message to the member [recipientId], or why there is none. */
open class GetConversationStarterUseCaseImpl(private val service: ConversationStarterServiceImpl) : Serializable
{
    open suspend operator fun invoke(recipientId: Long): SimpleResult<String> =
        service.getConversationStarter(recipientId).fold({ SimpleResult.Success(it.text) }, { SimpleResult.Failure(it as CommandError) })
}
