package com.syrino.android.features.search.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import java.io.Serializable

/** What a search found, by type. */
data class SearchResultsData(
    val members: List<MemberData> = emptyList(),
    val spaces: List<SpaceData> = emptyList(),
    val segments: List<SegmentData> = emptyList(),
    // The posts, articles and events whose text or title holds the term, as feed items.
    val posts: List<FeedData> = emptyList(),
) : Serializable
