/*
 * Renders one chat message in Compose: an optional centred date line, then a tappable surface
 * holding optional line separators, the sender attribution and a body chosen by message type, with
 * a replies bar under the body. ChatMessageComponent wraps the model in a ChatMessageScopeImpl,
 * and every private helper is an extension on ChatMessageScope, so each one reads the same `model`
 * through that receiver instead of taking it as a parameter. Each helper checks its own part of
 * the model and emits nothing when that part is switched off or null. The caller's interaction
 * source goes to both the clickable surface and the text body, so presses on the text are
 * forwarded into it.
 */
package com.syrino.android.features.chat.compose

import android.content.res.Configuration
import android.widget.Toast

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toRelativeLongTime
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.compose.components.avatar.stack.RepliesStackStyle
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentComponent
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Interaction source that always reports a hovered state.
 */
private val hoverInteractionSource = object : MutableInteractionSource {
    // A one-element flow that emits a single Enter and then completes; any collector sees that one
    // interaction and nothing after.
    override val interactions: Flow<HoverInteraction.Enter> = flowOf(HoverInteraction.Enter())

    // Interactions sent here are dropped, so the flow above never changes.
    override suspend fun emit(interaction: Interaction) = Unit

    // Reports success without recording anything.
    override fun tryEmit(interaction: Interaction): Boolean = true
}

/**
 * Interaction source that always reports a pressed state.
 */
private val pressInteractionSource = object : MutableInteractionSource {
    // Like the hover source, it emits one Press at the zero offset and then completes, with no
    // matching Release.
    override val interactions: Flow<PressInteraction.Press> = flowOf(PressInteraction.Press(Offset.Zero))

    override suspend fun emit(interaction: Interaction) = Unit

    override fun tryEmit(interaction: Interaction): Boolean = true
}

/**
 * ChatMessageComponent - Individual chat message component
 *
 * Hierarchy:
 * ChatMessageComponent
 * └─ Column
 *    ├─ ChatMessageDateSeparator (if model.headerModel.showTimeSeparator)
 *    └─ Column (clickable background)
 *       ├─ ChatMessageLineSeparator (if TOP_OUTSIDE)
 *       ├─ ChatMessageAttribution
 *       │  ├─ ChatMessageContent
 *       │  │  ├─ TextMessage → TextMessageComponent
 *       │  │  ├─ EmojiMessage → EmojiMessage
 *       │  │  ├─ EmbeddedLinkMessage → MediaAttachmentComponent
 *       │  │  ├─ ImageMessage → MediaAttachmentComponent
 *       │  │  └─ FileMessage → MediaAttachmentComponent
 *       │  └─ ChatRepliesBar (if model.repliesBarModel != null)
 *       └─ ChatMessageLineSeparator (if BOTTOM_OUTSIDE)
 */
@Composable
internal fun ChatMessageComponent(
    model: ChatMessageModel,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onMessageClick: () -> Unit,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The scope is rebuilt on every recomposition from the current model, so the helpers always
    // read the latest data.
    val context = ChatMessageScopeImpl(model)
    context.apply {
        Column {
            // Date Separator (if model.headerModel.showTimeSeparator)
            ChatMessageDateSeparator()

            // The caller's modifier and padding go on this inner column, not the outer one, so the
            // date separator lies outside the tappable area and its padding. onLongClick is
            // wrapped in a lambda so a handler is always passed even when the caller gives none.
            Column(
                modifier = modifier
                    .clickableWithBackground(
                        backgroundColor = MNTheme.colors.surface,
                        corners = MNTheme.shapes.small,
                        showRipple = false,
                        onClick = onMessageClick,
                        onLongClick = { onLongClick?.invoke() },
                        interactionSource = interactionSource
                    )
                    .semantics { role = Role.Button }
                    .padding(paddingValues)
            ) {
                // Top Line Separator (if TOP_OUTSIDE)
                if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.TOP_OUTSIDE) {
                    // Drawn only when the flag and the TOP_OUTSIDE position both hold; the helper
                    // still draws nothing if lineSeparatorModel is null.
                    ChatMessageLineSeparator()
                }

                // onClick here is for the avatar and name only; message taps use onMessageClick on
                // the surface.
                ChatMessageAttribution(onClick = onClick) {
                    // The same interaction source as the surface is passed down so that text
                    // presses reach it.
                    ChatMessageContent(onLongClick, onMessageClick, interactionSource)

                    // Replies Bar (if model.repliesBarModel exists)
                    ChatRepliesBar()
                }

                // Bottom Line Separator (if BOTTOM_OUTSIDE)
                if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.BOTTOM_OUTSIDE) {
                    // Mirrors the top case for BOTTOM_OUTSIDE, so at most one separator is drawn
                    // per message.
                    ChatMessageLineSeparator()
                }
            }
        }
    }
}

/**
 * Lays out the avatar, name and time beside the content, or, when attribution is hidden, only
 * indents the content so it lines up with the body of an attributed message. In the hidden case
 * the start padding is the avatar gap plus the avatar diameter: with a gap of 8dp and a 32dp
 * avatar the content starts 40dp in, the same x as the column next to a real avatar.
 */
@Composable
private fun ChatMessageScope.ChatMessageAttribution(
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    val headerModel = model.headerModel
    // Despite its name this holds the horizontal gap between avatar and column; the variable below
    // holds the bottom gap.
    var showAttribution = MNTheme.spaces.spacing100
    var showAttributionSpacing = MNTheme.spaces.spacing050

    val singleAvatarSize = headerModel.singleAvatarSize.diameter

    if (!headerModel.showAttribution) {
        Column(modifier = Modifier.padding(
                start = showAttribution + singleAvatarSize,
                bottom = showAttributionSpacing,
            )
        ) {
            content()
        }

        // Early return so the timestamp and avatar below are neither formatted nor composed.
        return
    }

    // Replies show a relative time, while top-level messages show a clock time.
    val timeString = if (model.isReply) {
        MNString.fromString(headerModel.timeStamp.toRelativeLongTime(LocalContext.current))
    } else {
        MNString.fromString(headerModel.timeStamp.toStandardTime(LocalContext.current))
    }

    Row {
        // The avatar and the user name share the same click handling
        val avatarModifier = onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier

        // The avatar size comes from the header model, the same value used for the indent in the
        // hidden case.
        SingleAvatarComponent(
            model = headerModel.singleAvatarModel,
            style = BasicSingleAvatarStyle(
                headerModel.singleAvatarSize,
            ),
            modifier = avatarModifier
        )

        Column(
            modifier = Modifier.padding(
                start = showAttribution,
                bottom = showAttributionSpacing,
            )
        ) {
            Row(
                modifier = Modifier.padding(bottom = showAttributionSpacing),
                verticalAlignment = Alignment.Bottom
            ) {
                // weight(1f, fill = false) lets a long name shrink and ellipsize so the time keeps
                // its room, while a short name keeps its own width and the time follows it
                // directly.
                TextComponent(
                    model = TextModel(
                        text = headerModel.userFullName.toMNString(),
                        fontWeight = FontWeights.Bold,
                        color = MNTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    ),
                    style = MNTheme.newTypography.titleSmall,
                    modifier = avatarModifier.weight(1f, fill = false),
                )
                Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
                TextComponent(
                    model = TextModel(
                        text = timeString,
                        color = MNTheme.colors.textSecondary,
                        maxLines = 1,
                    ),
                    style = MNTheme.newTypography.labelSmall,
                )
            }
            // The body sits under the name row in the same column, so it shares the start padding
            // beside the avatar.
            content()
        }
    }
}

/**
 * Text and emoji messages render at once. Embedded link, image and file messages only pick an
 * attachment, which one MediaAttachmentComponent then draws. Any other type falls to `else` and
 * renders nothing.
 */
@Composable
private fun ChatMessageScope.ChatMessageContent(
    onLongClick: (() -> Unit)?,
    onMessageClick: () -> Unit,
    interactionSource: MutableInteractionSource
) {
    // Stays null for text, emoji and unmatched types, so the attachment step below is skipped for
    // them.
    var attachment: BaseAttachment? = null

    when(val value = model.chatMessage) {
        is ChatMessageTypeModel.TextMessage -> TextMessageComponent(
            message = value,
            onLongClick = onLongClick,
            onMessageClick = onMessageClick,
            interactionSource = interactionSource
        )
        is ChatMessageTypeModel.EmojiMessage -> EmojiMessage(
            message = value,
            onClick = onMessageClick,
            onLongClick = onLongClick
        )
        is ChatMessageTypeModel.EmbeddedLinkMessage -> {
            attachment = value.attachment
        }
        is ChatMessageTypeModel.ImageMessage -> {
            attachment = ImageAttachment.create(imageUrl = value.imageUrl)
        }
        is ChatMessageTypeModel.FileMessage -> {
            // A fresh AssetData is filled with just the file name and link so the file fits the
            // shared attachment path.
            attachment = FileAttachment.create(assetData = AssetData().also {
                it.name = value.fileName
                it.assetUrl = value.link
            })
        }
        else -> Unit
    }

    // onMedia calls the long-click handler, not the message click, and does nothing when no
    // long-click handler was given.
    attachment?.let {
        MediaAttachmentComponent(
            model = MediaAttachmentModel(it),
            onMedia = { onLongClick?.invoke() }
        )
    }
}

/**
 * Returns early unless showTimeSeparator is set; otherwise it formats the header timestamp with
 * toSmartDateMedium and centres it on one ellipsized line above the message surface.
 */
@Composable
private fun ChatMessageScope.ChatMessageDateSeparator() {
    if (!model.headerModel.showTimeSeparator) {
        return
    }

    val context = LocalContext.current
    val dateTimeString = model.headerModel.timeStamp.toSmartDateMedium(context)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = MNTheme.spaces.spacing150,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        TextComponent(
            model = TextModel(
                text = dateTimeString.toMNString(),
                color = MNTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            style = MNTheme.newTypography.labelSmall,
        )
    }
}

/**
 * Does nothing when lineSeparatorModel is null, even if hasLineSeparator is true. Inside `run`,
 * the text, colours and alignment come from the separator model, and themed colours fill in for
 * null overrides.
 */
@Composable
private fun ChatMessageScope.ChatMessageLineSeparator(modifier: Modifier = Modifier) {
    model.lineSeparatorModel?.run model@ {
        val textColor = textColorOverride ?: MNTheme.colors.textTertiary
        val lineColor = lineColorOverride ?: MNTheme.colors.border

        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading divider appears for centred or end-aligned text, so end alignment pushes
            // the label to the right edge.
            if (textAlignment == Alignment.CenterHorizontally || textAlignment == Alignment.End) {
                Divider(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = MNTheme.spaces.spacing100),
                    color = lineColor
                )
            }
            // The label is limited to one line and ellipsized so it never pushes the dividers out
            // of the row.
            TextComponent(
                model = TextModel(
                    text = text,
                    color = textColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                style = MNTheme.newTypography.labelSmall
            )
            // The trailing divider appears for centred or start-aligned text; with both dividers
            // at weight 1 a centred label sits between equal halves, and any other alignment
            // leaves the label alone.
            if (textAlignment == Alignment.CenterHorizontally || textAlignment == Alignment.Start) {
                Divider(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = MNTheme.spaces.spacing100),
                    color = lineColor
                )
            }
        }
    }
}

/**
 * Draws the emoji as large text with a fixed style rather than theme typography, and with links
 * turned off.
 */
@Composable
private fun EmojiMessage(
    message: ChatMessageTypeModel.EmojiMessage,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
) {
    // The emoji takes the taps over it, so it is given both of the message's handlers: a plain tap
    // runs the normal message click and a long press the long-press action.
    TextComponent(
        model = TextModel(
            text = message.emoji.toMNString(),
            color = MNTheme.colors.textPrimary,
            includeFontPadding = true,
            linksEnabled = false,
            singleLine = false
        ),
        style = MNTextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 50.sp,
            lineHeight = 15.sp,
        ),
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Draws HTML-capable message text that handles tap and long press itself and forwards its press
 * interactions to the caller's source.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TextMessageComponent(
    message: ChatMessageTypeModel.TextMessage,
    onLongClick: (() -> Unit)?,
    onMessageClick: () -> Unit,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The text has its own interaction source; its interactions are passed on to the given one
    val textInteractionSource = remember { MutableInteractionSource() }
    // Keyed on the remembered source, so one collector runs for as long as this composable stays
    // composed, and each interaction is re-emitted in order through the suspending emit.
    LaunchedEffect(textInteractionSource) {
        textInteractionSource.interactions.collect { interactionSource.emit(it) }
    }

    // indication = null, so the text adds no ripple of its own; any feedback comes from whatever
    // observes the forwarded interactions.
    val modifier = Modifier.combinedClickable(
        interactionSource = textInteractionSource,
        indication = null,
        onLongClick = onLongClick,
        onClick = onMessageClick
    )

    // Link handling is enabled only when the message supplies onLinkClicked, and that same
    // callback receives link taps.
    TextComponent(
        model = TextModel(
            text = message.htmlText.toMNString(),
            fontWeight = FontWeights.Regular,
            color = MNTheme.colors.textPrimary,
            includeFontPadding = true,
            linksEnabled = message.onLinkClicked != null,
            hasHtml = message.hasHtml,
            singleLine = false
        ),
        style = MNTheme.newTypography.titleMedium,
        modifier = modifier,
        onLinkClick = message.onLinkClicked
    )
}

/**
 * Does nothing when repliesBarModel is null; otherwise it shows an optional avatar stack, a
 * replies button and the time of the last reply, in that order across one row.
 */
@Composable
private fun ChatMessageScope.ChatRepliesBar() {
    model.repliesBarModel?.run model@ {
        // Formatted once per composition from the last reply's timestamp, as relative text.
        val replyTimeString = lastReplyTimestamp.toRelativeLongTime(LocalContext.current).toMNString()

        Row(
            modifier = Modifier
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stack needs at least one participant and the AVATAR_STACK flag on the current
            // network; failing either, the button starts the row.
            if (participants.isNotEmpty()
                && Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.AVATAR_STACK)
            ) {
                AvatarStackComponent(
                    model = AvatarStackModel(
                        items = participants.map {
                            // Each participant becomes one stack item keyed by its id, with an
                            // avatar built from its URL.
                            AvatarStackItem(
                                id = it.id,
                                image = ImageModel.simpleAvatarImageModel(it.avatarUrl)
                            )
                        }
                    ),
                    style = RepliesStackStyle
                )
                HorizontalSpacer100()
            }

            // The this@model label makes sure replyButtonText is read from the replies model
            // inside the button's own lambda scope.
            SimpleButtonComponent(
                content = {
                    Text(text = this@model.replyButtonText.pluralSafe())
                },
                onClick = onRepliesButtonClicked,
                style = SimpleSecondaryButtonStyle(
                    size = SimpleButtonSize.Tiny,
                ),
                modifier = Modifier.semantics { role = Role.Button },
            )
            // Keeps the standard gap between the button and the reply time.
            Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
            TextComponent(
                model = TextModel(
                    text = replyTimeString,
                    color = MNTheme.colors.textTertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                style = MNTheme.newTypography.labelSmall
            )
        }
    }
}
