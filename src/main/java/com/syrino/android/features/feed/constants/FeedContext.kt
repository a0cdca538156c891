package com.syrino.android.features.feed.constants

/** Where a post is shown, as the screens' hostContext values say: a feed, or the post's own screen. */
object FeedContext
{
    const val DETAIL = 10

    /** On the post's own screen ([com.syrino.android.features.feed.screens.PostDetailFragment]). */
    @JvmStatic
    fun isDetailMode(feedContext: Int): Boolean = feedContext == DETAIL
}
