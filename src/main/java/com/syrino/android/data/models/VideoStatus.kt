package com.syrino.android.data.models

import java.io.Serializable

/**
 * How much of a video (a course lesson, a post's video) the member has watched. [markComplete]
 * records that they watched it to the end.
 */
class VideoStatus(
    val videoId: Long = 0L,
    percentWatched: Int = 0,
) : Serializable {

    var percentWatched: Int = percentWatched.coerceIn(0, 100)
        private set

    val isComplete: Boolean
        get() = percentWatched >= 100

    fun markComplete() {
        percentWatched = 100
    }
}
