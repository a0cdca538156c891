package com.syrino.android.app.models.posts

import java.io.Serializable

/**
 * How much new content the member has not seen yet, counted by cluster (a space's posts, a
 * course's lessons …): the counts behind the "new posts" badges. [latest] is the last summary
 * loaded; the app reloads it after the member leaves a screen that may have changed content.
 */
class PostClusterSummary(
    val newPostCountBySpaceId: Map<Long, Int> = emptyMap(),
) : Serializable {

    /** New posts across all clusters. */
    val totalNewPostCount: Int
        get() = newPostCountBySpaceId.values.sum()

    companion object {
        @Volatile
        @JvmStatic
        var latest: PostClusterSummary = PostClusterSummary()
    }
}
