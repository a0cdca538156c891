package com.syrino.android.data.json.chat

import androidx.core.text.HtmlCompat
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.JsonDates
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.isNotNullNorEmpty
import java.io.Serializable

/**
 * One chat message as the API returns it.
 *
 * [type] is one of "text", "emoji", "image", "video", "link" or "file"; the attachment of the
 * last four is in [asset] or, for a link with a preview, [embeddedLink]. A message that started
 * a thread also carries the thread's [replyCount], [lastReplyAt] and the [participants] who
 * replied. Timestamps are ISO 8601 strings.
 */
data class ChatMessageData(
    val id: Long = 0L,
    val type: String = "text",
    val text: String = "",
    val htmlText: String = "",
    val user: PersonThinData = PersonThinData(),
    val createdAt: String = "",
    val asset: AssetData? = null,
    val embeddedLink: EmbeddedLinkData? = null,
    val replyCount: Int = 0,
    val lastReplyAt: String = "",
    val participants: List<PersonThinData> = emptyList(),
) : Serializable {

    /** Whether a "link" message has a preview to show rather than the bare link. */
    val hasEmbeddedLink: Boolean
        get() = embeddedLink.isNotNullNorEmpty()

    /** Whether [htmlText] holds markup or entities, so it shows as HTML rather than as plain text. */
    val htmlHasMarkup: Boolean
        get() = "<" in htmlText || "&" in htmlText

    val hasReplies: Boolean
        get() = replyCount > 0

    /** The text the message shows: its HTML as it reads (no tags or entities), else its plain text. */
    val shownText: CharSequence
        get() = if (htmlHasMarkup) HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() else htmlText.ifEmpty { text }

    /**
     * Seconds since the message was sent (0 without a readable [createdAt]). Lists compare the
     * ages of neighbouring messages to group them, so only the difference matters.
     */
    val ageInSeconds: Long
        get() = JsonDates.secondsSince(createdAt)
}
