package com.syrino.android.features.feed.query

import java.io.Serializable

/**
 * What a feed lists: the API path its pages come from, and the key its loaded instance is kept
 * under, so other screens can tell that feed of a change ([com.syrino.android.features.feed.models.Feed]).
 */
open class FeedQuery(val path: String, val feedKey: String) : Serializable
{
    companion object
    {
        /** The network's own feed. */
        @JvmStatic
        fun network(): FeedQuery = FeedQuery("feed", "network_feed")
    }
}
