package com.syrino.android.features.chat.services

import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable

/** Asks the API's assistant for a first message to a member. */
class ConversationStarterServiceImpl : Serializable
{
    suspend fun getConversationStarter(recipientId: Long) = NetworkPresenter.getConversationStarter(null, recipientId)
}
