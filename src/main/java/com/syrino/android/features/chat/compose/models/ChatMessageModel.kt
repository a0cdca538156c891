package com.syrino.android.features.chat.compose.models

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize

/**
 * One row of the Compose chat list ([com.syrino.android.features.chat.compose.ChatMessageComponent]):
 * its header, its content, the replies bar of a thread's root, and an optional line separator.
 */
class ChatMessageModel(
    header: ChatHeaderModel,
    data: ChatMessageTypeModel,
    replies: ChatRepliesBarModel? = null,
    isChildThreadChatMessage: Boolean = false,
    val lineSeparatorModel: ChatLineSeparatorModel? = null,
    val lineSeparatorPosition: ChatLineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
) {
    val headerModel = header
    val chatMessage = data
    val repliesBarModel = replies
    /** A reply inside a thread: its time shows relative. */
    val isReply = isChildThreadChatMessage
    val hasLineSeparator: Boolean get() = lineSeparatorModel != null
}

/** The sender's avatar, name and time of a row, and whether it opens a new day or time block. */
class ChatHeaderModel(
    shouldShowSenderHeader: Boolean,
    shouldDisplayTopDividerLine: Boolean,
    profilePictureWithStatusIndicatorModel: SingleAvatarModel,
    senderNameText: String,
    date: String,
    p1AvatarSize: SingleAvatarSize = SingleAvatarSize.TINY,
) {
    val showAttribution = shouldShowSenderHeader
    val showTimeSeparator = shouldDisplayTopDividerLine
    val singleAvatarModel = profilePictureWithStatusIndicatorModel
    val userFullName = senderNameText
    val timeStamp = date
    val singleAvatarSize = p1AvatarSize
}

/** The bar under a message that started a thread: reply count, who replied, when last. */
class ChatRepliesBarModel(
    replies: Int,
    lastReplyAt: String,
    val participants: List<PersonThinData>,
    onChatRepliesBarClick: () -> Unit,
) {
    val replyButtonText = MNString.fromPluralStringRes(R.plurals.n_replies_template, replies, replies)
    val lastReplyTimestamp = lastReplyAt
    val onRepliesButtonClicked = onChatRepliesBarClick
}

/** A line with a text across a row, e.g. a thread root's reply count. */
class ChatLineSeparatorModel(
    val text: MNString,
    val textColorOverride: Color? = null,
    val lineColorOverride: Color? = null,
    val textAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
)
