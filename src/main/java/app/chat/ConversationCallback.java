/*
 * Adapts one of four static Conversation handlers to the MNConsumer interface, binding a
 * conversation and an MNAction when the instance is built. The mode decides which handler receives
 * the incoming object and the type it is cast to before the call.
 */
package app.chat;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.chat.ChatMessageData;
import com.syrino.android.data.json.chat.ChatUnreadCountData;
import com.syrino.android.data.json.chat.ConversationData;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;

public final class ConversationCallback implements MNConsumer, Serializable {
    public final MNAction action;
    public final Conversation conversation;
    public final int mode;

    /**
     * The parameter order differs from the field layout: conversation first, then action, then
     * mode.
     */
    public ConversationCallback(Conversation conversation, MNAction mNAction, int i) {
        this.mode = i;
        this.conversation = conversation;
        this.action = mNAction;
    }

    @Override // com.syrino.android.app.callbacks.MNConsumer
    public final void acceptThrows(Object obj) {
        int i = this.mode;
        Conversation conversation = this.conversation;
        MNAction mNAction = this.action;
        // The argument's type must match the mode, or the cast throws ClassCastException from
        // acceptThrows. Mode 3 and every unmatched value are cast to ChatMessageData.
        switch (i) {
            case 0:
                Conversation.handleListData(conversation, mNAction, (ListData) obj);
                return;
            case 1:
                Conversation.handleUnreadCount(conversation, mNAction, (ChatUnreadCountData) obj);
                return;
            case 2:
                Conversation.handleConversationData(conversation, mNAction, (ConversationData) obj);
                return;
            default:
                Conversation.handleMessageData(conversation, mNAction, (ChatMessageData) obj);
                return;
        }
    }
}
