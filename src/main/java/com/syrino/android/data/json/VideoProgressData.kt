package com.syrino.android.data.json

import java.io.Serializable

/** How far the server has got in processing an uploaded video, in percent. */
data class VideoProgressData(
    val id: Long = 0L,
    val percentComplete: Int = 0,
) : Serializable
