package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import java.io.Serializable

/**
 * One item of a feed as the feed lists show it. Posts are [PostCard]s; an item of a kind the app
 * has no card for stays a plain FeedCard, which the catch-all binder shows as such.
 */
open class FeedCard(data: FeedData = FeedData()) : Serializable
{
    /** The item as the API last gave it; a refresh or a save replaces it. */
    var data: FeedData = data
        internal set

    val id: Long
        get() = data.id

    /** Takes the card out of every feed that lists it (this device only). */
    fun dismiss() = Feed.removeCardByPostId(id)

    companion object
    {
        /** The card for [data]: a post card for posts (of their type), a plain card for anything else. */
        @JvmStatic
        fun create(data: FeedData): FeedCard = when
        {
            data.type == "profile_prompts" -> ProfilePromptSetCard(data)
            data.post == null -> FeedCard(data)
            // A question is a "poll" with no choices, a quick post.
            data.type == "poll" && data.post.choices.isNotEmpty() -> PollCard(data)
            data.type == "coursework" -> CourseItemCard(data)
            data.type == "event" -> EventCard(data)
            data.type == "article" -> ArticleCard(data)
            else -> QuickPostCard(data)
        }
    }
}
