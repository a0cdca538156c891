/*
 * A thin, serializable pass-through: each call forwards to NetworkPresenter.getMessages with null
 * as the first argument and its own arguments unchanged.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable

/** Reads a conversation's messages from the API. */
class ChatMessagesServiceImpl : Serializable
{
    suspend fun getMessages(conversationId: Long, beforeId: Long?, afterId: Long?, perPage: Int) =
        NetworkPresenter.getMessages(null, conversationId, beforeId, afterId, perPage)
}
