/*
 * Builds the thread's header row from the stored message data. The author's avatar, name and
 * creation time form the header, the given message type forms the body, and an optional
 * reply-count separator sits below it. Profile taps go to a user-profile action built from the
 * message data, while header and reply taps are wrapped together with the conversation before
 * reaching their handlers.
 */
package app.chat.conversation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Composable helper that renders the original message at the top of the thread view.
 */
class ThreadHeaderItem(
    private val onHeaderClick: ((Any?) -> Unit)?,
    private val messageData: ChatMessageData,
    private val avatarIndicator: SingleAvatarIndicator,
    private val messageType: ChatMessageTypeModel,
    private val isLastMessage: Boolean,
    private val conversation: Conversation,
    private val onReplyClick: (String?) -> Unit,
) {

    /**
     * Declared on LazyItemScope, so it can only be invoked inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Padding is 16 dp at the sides, 8 dp on top and none at the bottom; onClickAction is null
        // when no header handler was given, while the reply action is always wired.
        ChatMessageComponent(
            modifier = Modifier.fillMaxWidth(),
            paddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
            chatMessageModel = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    true,
                    false,
                    SingleAvatarModel(
                        image = ImageModel.simpleAvatarImageModel(messageData.user.avatarUrl),
                        indicator = avatarIndicator,
                    ),
                    messageData.user.fullName,
                    messageData.createdAt,
                ),
                messageType = messageType,
                // The separator shows the reply count, but only when threads are enabled
                lineSeparatorModel = ChatLineSeparatorModel(
                    when {
                        // A negative count yields an empty string, so the separator carries no
                        // text.
                        messageData.replyCount < 0 -> MNString.EMPTY
                        // Zero uses the fixed no-replies string; any positive count, say 3, uses
                        // the plural template with 3 as both the quantity and the format argument.
                        messageData.replyCount == 0 -> MNString.fromStringRes(R.string.no_replies)
                        else -> MNString.fromPluralStringRes(
                            R.plurals.n_replies_template,
                            messageData.replyCount,
                            messageData.replyCount
                        )
                    }
                ).takeIf { conversation.areThreadsEnabled },
                lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
                isLastMessage = isLastMessage,
            ),
            onProfileClickAction = ShowUserProfileAction(messageData),
            onClickAction = onHeaderClick?.let { ConversationCallbackWrapper(it, conversation) },
            onReactionClickAction = ConversationCallbackWrapper(onReplyClick, conversation),
        )
    }
}
