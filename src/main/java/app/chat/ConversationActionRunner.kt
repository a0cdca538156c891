/*
 * Runs one conversation action chosen by kind. Kind 0 delegates to Conversation.handleAction. Kind
 * 1 copies the message's HTML text to the clipboard and shows a toast. Any other value only logs
 * that the conversation was archived.
 */
package app.chat

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.data.Conversation

import java.io.Serializable

import timber.log.Timber

class ConversationActionRunner(
    val kind: Int,
    val conversation: Conversation,
) :MNAction,Serializable{

    override fun runThrows() {
        when(kind){
            0 -> {
                Conversation.handleAction(conversation)
            }else -> {
                if (kind != 1){
                    Timber.d(buildString {
                        append("Conversation ")
                        append(conversation.id)
                        append(" Archived...")
                    })
                } else {
                    AppUtil.setClipboardText(conversation.messageData.htmlText, showToast = true)
                }
            }
        }

    }

}
