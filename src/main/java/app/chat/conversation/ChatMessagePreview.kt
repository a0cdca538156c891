/*
 * Renders a fixed, vertically scrolling column of ten chat message rows so the chat message
 * component can be seen in many of its configurations: header shown or hidden, text, emoji and
 * file messages, line separators above and below a message, a replies bar, extra top padding, and
 * explicit interaction sources. The constructor supplies a modifier and three callbacks, and
 * invoke passes the same three lambdas to every row, so clicks, long clicks and reply taps from
 * any row arrive at one place. Every row is built from literal data plus one shared avatar
 * address. No row reads any outside state other than theme values.
 */
package app.chat.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.hoverInteractionSource
import com.syrino.android.features.chat.compose.pressInteractionSource
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Holds only the four constructor values and no state of its own. Each composition of invoke
 * builds all the row models again from literals, so changing a callback or the modifier means
 * creating a new instance.
 */
class ChatMessagePreview(
    private val modifier: Modifier,
    private val onMessageClick: () -> Unit,
    private val onMessageLongClick : () -> Unit,
    private val onRepliesClick: () -> Unit,
) {

    /**
     * The operator form lets a caller write the instance followed by () inside a composition. It
     * has to run in a composable context because it reads MNTheme values and calls
     * rememberScrollState.
     */
    @Composable
    operator fun invoke() {
        // This single address feeds every row's avatar and is also the base of the file message
        // URL further down, where removeSuffix(".png") and an appended ".pdf" derive the file
        // link. For example, an address ending in "x.png" gives a file URL ending in "x.pdf", but
        // an address ending in "x.jpg" is left untouched by removeSuffix and gives one ending in
        // "x.jpg.pdf".
        val imageUrl = "https://www.social.example/images/default_avatar.png"
        // rememberScrollState keeps the scroll offset across recompositions. Without
        // verticalScroll, rows that together are taller than the available height could not be
        // reached. The caller's modifier comes first in this chain and is also passed unchanged to
        // each row below.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .background(MNTheme.colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // First row of the opening group: both showAuthor and showTimestamp are true, the
            // avatar carries the Online indicator, and the body is a plain TextMessage. The
            // following continuation rows rely on this row to show the author.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = true,
                        showTimestamp = true,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "Hello World! This is a message",
                    ),
                ),
            )
            // Both show flags are false, so this row is set up as a continuation of the row above.
            // The avatar, author name and timestamp are still passed in full, and only the flags
            // differ from the first row.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = false,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "And this is another message!",
                    ),
                ),
            )
            // Third consecutive row with the same header data and both flags false. Only
            // rawMessage differs from the previous row.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = false,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "And another one!",
                    ),
                ),
            )
            // An EmojiMessage body with a line separator positioned BOTTOM_INSIDE and aligned to
            // the start. The separator label is a fixed string wrapped by MNString.fromString. It
            // is not computed from any count, so it stays the same if repliesCount in the next row
            // changes.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = false,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.EmojiMessage("\uD83D\uDE03"),
                    lineSeparatorModel = ChatLineSeparatorModel(
                        text = MNString.fromString("21 Replies"),
                        horizontalAlignment = Alignment.Start,
                    ),
                    lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_INSIDE,
                ),
            )
            // The first row with contentPadding, adding spacing100 above its content, and with the
            // author shown again but the timestamp hidden. Its rawMessage holds an HTML anchor tag
            // inside the text. The replies bar gets repliesCount 21, an empty avatars list and
            // RepliesBarClickHandler as its own handler, while onRepliesClick is still passed to
            // the component as for every other row.
            ChatMessageComponent(
                modifier = modifier,
                contentPadding = PaddingValues(top = MNTheme.spaces.spacing100),
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = true,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "what do you think of it? This is a <a href=\"https://www.social.example\">link</a>",
                    ),
                    replies = ChatRepliesBarModel(
                        repliesCount = 21,
                        timestamp = "2024-02-08T00:00:00Z",
                        avatars = emptyList(),
                        clickHandler = RepliesBarClickHandler,
                    ),
                ),
            )
            // Plain continuation row: no padding, both header flags false, and no separator or
            // replies bar.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = false,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.Online,
                        ),
                        authorName = "John Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "Nothing? ok...",
                    ),
                ),
            )
            // Starts a second author's group. It uses the ChatOff indicator, shows the author, and
            // adds top padding. Its separator sits TOP_OUTSIDE, is centred horizontally, and takes
            // both its text colour and line colour from MNTheme.colors.iconTheme, which is read
            // during composition.
            ChatMessageComponent(
                modifier = modifier,
                contentPadding = PaddingValues(top = MNTheme.spaces.spacing100),
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = true,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.ChatOff,
                        ),
                        authorName = "Jane Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "I'll send a file then",
                    ),
                    lineSeparatorModel = ChatLineSeparatorModel(
                        text = MNString.fromString("Unread"),
                        color = MNTheme.colors.iconTheme,
                        separatorColor = MNTheme.colors.iconTheme,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ),
                    lineSeparatorPosition = ChatLineSeparatorPosition.TOP_OUTSIDE,
                ),
            )
            // A FileMessage whose fileUrl is derived from imageUrl as described at that
            // declaration, paired with a fixed fileName. Both header flags are false, so it
            // continues the group started by the row above.
            ChatMessageComponent(
                modifier = modifier,
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = false,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.ChatOff,
                        ),
                        authorName = "Jane Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.FileMessage(
                        fileName = "Default_avatar.pdf",
                        fileUrl = "${imageUrl.removeSuffix(".png")}.pdf",
                    ),
                ),
            )
            // One of only two rows that set interactionSource. It passes the imported
            // hoverInteractionSource and otherwise matches the earlier author-shown text rows of
            // this group, including the top padding.
            ChatMessageComponent(
                modifier = modifier,
                contentPadding = PaddingValues(top = MNTheme.spaces.spacing100),
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                interactionSource = hoverInteractionSource,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = true,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.ChatOff,
                        ),
                        authorName = "Jane Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "Hovered Message",
                    ),
                ),
            )
            // The last row. It matches the previous one except that interactionSource is the
            // imported pressInteractionSource and the text differs, so the two rows can be
            // compared side by side.
            ChatMessageComponent(
                modifier = modifier,
                contentPadding = PaddingValues(top = MNTheme.spaces.spacing100),
                onMessageClick = onMessageClick,
                onMessageLongClick = onMessageLongClick,
                onRepliesClick = onRepliesClick,
                interactionSource = pressInteractionSource,
                model = ChatMessageModel(
                    header = ChatHeaderModel(
                        showAuthor = true,
                        showTimestamp = false,
                        avatar = SingleAvatarModel(
                            image = ImageModel.simpleAvatarImageModel(
                                url = imageUrl
                            ),
                            indicator = SingleAvatarIndicator.ChatOff,
                        ),
                        authorName = "Jane Doe",
                        timestamp = "2021-09-01T00:00:00Z",
                    ),
                    message = ChatMessageTypeModel.TextMessage(
                        rawMessage = "Pressed Message",
                    ),
                ),
            )
        }
    }
}
