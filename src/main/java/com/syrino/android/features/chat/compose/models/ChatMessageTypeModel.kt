/*
 * Maps a ChatMessageData to the one content variant its row shows, by the message's type.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.media.attachments.BaseAttachment

/** What a chat row shows, by the message's type. */
sealed class ChatMessageTypeModel {
    /**
     * hasHtml tells the row whether htmlText holds markup; it defaults to plain text.
     */
    class TextMessage(val htmlText: String, val onLinkClicked: ((String) -> Unit)?, val hasHtml: Boolean = false) : ChatMessageTypeModel()
    class EmojiMessage(val emoji: String) : ChatMessageTypeModel()
    class EmbeddedLinkMessage(val attachment: BaseAttachment) : ChatMessageTypeModel()
    class ImageMessage(val imageUrl: String) : ChatMessageTypeModel()
    class FileMessage(val fileName: String, val link: String) : ChatMessageTypeModel()

    companion object {
        /** The row content of a message, as the legacy binders choose it by type. */
        fun ChatMessageData.toChatMessageTypeModel(onLinkClicked: (String) -> Unit): ChatMessageTypeModel = when {
            // The first matching branch wins, checked top to bottom.
            type == "emoji" -> EmojiMessage(text)
            // Videos show as images by their asset URL; a message with no asset gets an empty URL.
            type == "image" || type == "video" -> ImageMessage(asset?.assetUrl.orEmpty())
            // Without an asset, both the name and the link are empty strings.
            type == "file" -> FileMessage(asset?.name.orEmpty(), asset?.assetUrl.orEmpty())
            // A "link" message without an embedded preview falls through to a text message, using
            // htmlText, or text when htmlText is empty.
            type == "link" && hasEmbeddedLink -> EmbeddedLinkMessage(BaseAttachment(embeddedLink!!.url, embeddedLink.title))
            else -> TextMessage(htmlText.ifEmpty { text }, onLinkClicked, hasHtml = htmlHasMarkup)
        }
    }
}
