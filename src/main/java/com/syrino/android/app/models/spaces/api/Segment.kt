package com.syrino.android.app.models.spaces.api

import com.syrino.android.data.json.space.SegmentData

/**
 * A segment of a network: a group members say they belong to (a class year, a team), listed on
 * their profiles and browsable as a space of its own.
 */
class Segment(
    id: Long = 0L,
    name: String = "",
    avatarUrl: String = "",
) : Space(id, name, avatarUrl) {

    /** Builds the segment a segment search listed. */
    constructor(data: SegmentData) : this(data.id, data.title, data.avatarUrl)

    /** The segment's badge image. */
    val avatarURL: String
        get() = lightAvatarUrl

    companion object {
        /** No segment: what a member who has not chosen one belongs to. */
        @JvmField
        val EMPTY = Segment()
    }
}
