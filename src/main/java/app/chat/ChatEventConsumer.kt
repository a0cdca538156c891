/*
 * Dispatches one chat callback by the kind fixed at construction, first casting the incoming data
 * to the type that kind expects. Kind 0 handles a message payload at once on the calling thread.
 * Kinds 1 to 4 wrap the data and the conversation in a DebouncedClickAction and post it to the UI
 * thread. Any other kind treats the data as a tapped chat toast: it logs an analytics click,
 * closes the popup and navigates to the chat. A kind paired with the wrong data type throws
 * ClassCastException.
 */
package app.chat

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ChatToastModel
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import tasks.DebouncedClickAction

import timber.log.Timber

class ChatEventConsumer(
    val kind: Int,
    val conversation: Conversation,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when(kind){
            0 -> {
                Conversation.handleMessagePayload(conversation, (data as ChatMessagePayload))
            }
            1 -> {
                AppUtil.runOnUiThread( DebouncedClickAction(conversation, (data as ChatRemovedData), 18))
            }
            2 -> {
                AppUtil.runOnUiThread( DebouncedClickAction((data as ChatMessageReplyData), conversation, 19))
            }
            3 -> {
                // Shadows the parameter with the typed event, so both the log line and the action
                // use the cast value.
                val data = data as TypingEventData
                Timber.d("Typing Event Detected from User ${data.user.name}");
                AppUtil.runOnUiThread( DebouncedClickAction(conversation, data, 20))
            }
            4 -> {
                AppUtil.runOnUiThread( DebouncedClickAction(conversation, (data as ChatMessagePayload), 17))
            }else -> {
                val model = data as ChatToastModel
                LegacyAnalytics.sendEvent(
                    "new space chat message in toast notification",
                    "click",
                    "chat",
                    conversation.getLastMessage().id.toString(),
                )

                // The popup is nullable, so the dismiss is skipped when no toast window exists.
                ToastUtil.popupWindow?.dismiss()
                sendNavigationCommand(NavigateToChat(conversation))
            }
        }
    }
}
