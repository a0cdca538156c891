/*
 * Wraps Conversation.fetchNext as a suspend lambda returning its result.
 */
package app.chat

import com.syrino.android.features.chat.data.Conversation

class FetchNextLambda(val conversation: Conversation) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return conversation.fetchNext()
    }
}
