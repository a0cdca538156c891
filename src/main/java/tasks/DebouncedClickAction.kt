package tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * A realtime chat event handed to its conversation on the UI thread; [mode] tells the event:
 * 17 a message payload, 18 a removed message, 19 a reply in a thread, 20 someone typing.
 */
class DebouncedClickAction(val first: Any, val second: Any, val mode: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (mode)
        {
            17 -> Conversation.handleMessagePayload(first as Conversation, second as ChatMessagePayload)
            18 -> Conversation.handleRemovedMessage(first as Conversation, second as ChatRemovedData)
            19 -> (second as Conversation).updateRepliesFromRealtime(first as ChatMessageReplyData)
            else -> Conversation.handleTyping(first as Conversation, second as TypingEventData)
        }
    }
}
