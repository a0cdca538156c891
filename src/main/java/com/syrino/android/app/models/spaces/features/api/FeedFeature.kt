package com.syrino.android.app.models.spaces.features.api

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
) : Feature(id, name, ownerId) {

    fun hasFeedFilters(): Boolean = feedFilters.isNotEmpty()

    fun hasFeedSorts(): Boolean = feedSorts.isNotEmpty()

    /** One filter or sort the feed offers: its [id] is what the feed query sends. */
    data class Option(val id: Long = 0L, val name: String = "") : Serializable
}
