package com.syrino.android.data.json

import java.io.Serializable

/** The ids of the posts the member has saved, as the API returns them after a change. */
data class SavedPostsData(
    val savedPostIds: List<Long> = emptyList(),
) : Serializable
