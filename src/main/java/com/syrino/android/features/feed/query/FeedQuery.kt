package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.Network
import java.io.Serializable

/**
 * What a feed lists: the API path its pages come from, and the key its loaded instance is kept
 * under, so other screens can tell that feed of a change ([com.syrino.android.features.feed.models.Feed]).
 */
open class FeedQuery(val path: String, val feedKey: String) : Serializable
{
    /** What each page request sends besides the page: the picks of the feed's filter panel. */
    open val params: List<Pair<String, Any?>>
        get() = emptyList()

    companion object
    {
        /** The network's own feed. */
        @JvmStatic
        fun network(): FeedQuery = object : FeedQuery("feed", "network_feed")
        {
            override val params get() = Network.current().feedFeature.filterState.params
        }
    }
}
