package com.syrino.android.features.feed.query

/** The posts the signed-in member saved, the last saved first. */
class SavedPostQuery private constructor() : FeedQuery("me/saved_posts", generateFeedKey())
{
    companion object
    {
        @JvmStatic
        fun create(): SavedPostQuery = SavedPostQuery()

        @JvmStatic
        fun generateFeedKey(): String = "saved_posts"
    }
}
