package com.syrino.android.data.json

import com.syrino.android.features.media.attachments.link.LinkAttachment
import java.io.Serializable

/** A post as the API returns it: its author, text and when it was made. */
data class PostData(
    val id: Long = 0L,
    val user: PersonThinData = PersonThinData(),
    val title: String = "",
    val description: String = "",
    val createdAt: String = "",
    // Feed: the space it is posted in (0: the network's feed), when it was last edited, where it
    // was posted from, whether it takes comments, and whether the reader muted, saved or cheered it.
    val spaceId: Long = 0L,
    val updatedAt: String = "",
    val location: String = "",
    val commentsEnabled: Boolean = true,
    val muted: Boolean = false,
    val bookmarked: Boolean = false,
    val cheered: Boolean = false,
    // Live: when the post's video, still processing, is predicted to be ready.
    val predictedCompletionTime: String? = null,
    // Attach: the links and files embedded in the post, and a poll's choices.
    val links: List<LinkAttachment> = emptyList(),
    val files: List<AssetData> = emptyList(),
    val choices: List<PollChoiceData> = emptyList(),
    // A poll's kind: "list" (multiple choice), "continuous" (hot or cold) or "percentage".
    val pollType: String = "",
) : Serializable
