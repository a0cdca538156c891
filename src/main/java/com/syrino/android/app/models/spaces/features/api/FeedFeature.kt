package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.query.FeedFilterState
import timber.log.Timber
import java.io.Serializable

/**
 * A space's feed, with the filters and sorts members can pick from on its filter panel.
 */
class FeedFeature(
    id: Long = 0L,
    name: String = "",
    ownerId: Long = 0L,
    val feedFilters: List<Option> = emptyList(),
    val feedSorts: List<Option> = emptyList(),
) : Feature(id, name, ownerId, "feed") {

    /** Posts in the feed the member has not seen, as last checked. */
    var newPostCount: Int = 0
        private set

    /**
     * Asks the API whether the owning space's feed has posts the member has not seen yet. It runs
     * in the background for no screen: a failure keeps the last count and is only logged.
     */
    fun checkFeedForNewActivity() {
        NetworkPresenter.getFeedActivity(null, ownerId, { data ->
            newPostCount = data.newPostCount.coerceAtLeast(0)
        }, { error ->
            Timber.w("Could not check the feed of space %d for new activity: %s", ownerId, error.message)
        })
    }

    /** The filters and sort the member picked on the feed's filter panel. */
    val filterState = FeedFilterState()

    fun hasFeedFilters(): Boolean = feedFilters.isNotEmpty()

    fun hasFeedSorts(): Boolean = feedSorts.isNotEmpty()

    /** One filter or sort the feed offers: its [id] is what the feed query sends. */
    data class Option(val id: Long = 0L, val name: String = "") : Serializable
}
