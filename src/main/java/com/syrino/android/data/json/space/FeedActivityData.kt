package com.syrino.android.data.json.space

import java.io.Serializable

/** How many posts in a space's feed the member has not seen yet. */
data class FeedActivityData(
    val newPostCount: Int = 0,
) : Serializable
