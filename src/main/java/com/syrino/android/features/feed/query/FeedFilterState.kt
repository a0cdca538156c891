package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/** The filters and the sort a member picked for a feed, sent with each page of it ([params]). */
class FeedFilterState : Serializable
{
    private val filterIds = LinkedHashSet<Long>()
    private var sortId = 0L

    /** Drops picks the [owner]'s feed no longer offers; the sort falls back to its first. */
    fun synchronize(owner: OwnableSpace)
    {
        val feature = owner.feedFeature
        filterIds.retainAll(feature.feedFilters.map { it.id }.toSet())
        if (feature.feedSorts.none { it.id == sortId }) sortId = feature.feedSorts.firstOrNull()?.id ?: 0L
    }

    fun hasFilter(id: Long): Boolean = id in filterIds

    fun isSort(id: Long): Boolean = id == sortId

    fun toggleFilter(id: Long, on: Boolean)
    {
        if (on) filterIds += id else filterIds -= id
    }

    fun selectSort(id: Long)
    {
        sortId = id
    }

    val params: List<Pair<String, Any?>>
        get() = listOfNotNull(
            filterIds.takeIf { it.isNotEmpty() }?.let { "filter_ids" to it.joinToString(",") },
            sortId.takeIf { it != 0L }?.let { "sort_id" to it },
        )
}
