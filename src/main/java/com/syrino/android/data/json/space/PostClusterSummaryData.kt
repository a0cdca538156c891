package com.syrino.android.data.json.space

import java.io.Serializable

/** The member's unseen posts in a network, counted per space (keyed by the space's id). */
data class PostClusterSummaryData(
    val newPostCountBySpaceId: Map<Long, Int> = emptyMap(),
) : Serializable
