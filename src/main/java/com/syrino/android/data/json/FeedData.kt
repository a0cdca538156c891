package com.syrino.android.data.json

import com.syrino.android.data.json.space.SpaceData
import java.io.Serializable

/**
 * One item of a feed. The feed mixes kinds of content: [type] names it, and the matching field
 * ([post], [event] or [prompts]) holds it.
 */
data class FeedData(
    val id: Long = 0L,
    val type: String = "",
    val post: PostData? = null,
    val event: EventData? = null,
    val prompts: List<PromptData> = emptyList(),
    // Feed: a space offered to join, shown as a promo card.
    val space: SpaceData? = null,
    // Coursework: the course item a "coursework" post is.
    val coursework: CourseworkData? = null,
) : Serializable
{
    /** The post's id (the item's own for items that are no post). */
    val postId: Long
        get() = post?.id ?: id
}
