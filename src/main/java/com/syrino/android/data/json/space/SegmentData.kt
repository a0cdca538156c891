package com.syrino.android.data.json.space

import java.io.Serializable

/**
 * A segment of a network (a group members say they belong to), as segment searches list it, with
 * its badge image.
 */
data class SegmentData(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val avatarUrl: String = "",
) : Serializable
