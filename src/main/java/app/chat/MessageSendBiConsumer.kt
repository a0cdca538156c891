/*
 * Handles a two-argument callback by kind. Kind 0 sends a chat message for the target conversation
 * through NetworkPresenter and passes it a ConversationCallback built from the conversation and v,
 * along with data as a consumer. Any other kind handles a text change in a billing address field:
 * it may clear the field's error, then forwards the text to the payload consumer and notifies the
 * composite.
 */
package app.chat

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

class MessageSendBiConsumer(
    val kind: Int,
    val handler: SubscriptionHandler,
    val target: Any,
    val payload: Any,
) : MNBiConsumer<Any?, Any?>, Serializable{

    override fun acceptThrows(v: Any?, data: Any?) {
        when(kind){
            0 -> {
                val conversation = target as Conversation
                val c = handler
                val body = payload as ChatMessageBody
                val action = v as MNAction
                val consumer = data as MNConsumer<Any?>
                // && binds tighter than ||, so isNewThread alone selects the first-message path.
                // For example, a group chat that is not new but has isNewThread true still goes
                // through sendFirstPairMessage.
                if ((conversation.isSingleUser || conversation.isGroupChat) && conversation.isNew || conversation.isNewThread) {
                    LegacyAnalytics.sendGAEvent("user_content_interaction", "create_message", null)
                    NetworkPresenter.sendFirstPairMessage(c, body, ConversationCallback(conversation, action, 2), consumer)
                } else {
                    // Existing conversations are addressed by both the conversation id and its
                    // messageId.
                    NetworkPresenter.sendMessage(c, conversation.id, body, conversation.messageId, ConversationCallback(conversation, action, 3), consumer)
                }
            }else -> {
                val editModel = target as EditModel
                val c = handler as BillingAddressComposite
                val consumer = payload as MNConsumer<Any?>
                // The error is cleared only when the new text is non-blank and the edit model
                // currently has an error. Blank text leaves any existing error in place.
                if (((data as String)).isNotBlank() && editModel.hasError) {
                    // Clears error message
                    val model: BillingAddressModel = (c).model
                    editModel.clearLeftMessageErrorAndSignal()
                }

                // The text reaches the consumer even when blank, and handleTextChanged runs only
                // after that forwarding.
                consumer.accept(data)
                c.handleTextChanged()
            }
        }

    }

}
