package com.syrino.android.features.live.data

import java.io.Serializable

/** What the API answers when a member goes live or joins as speaker: the meeting to connect to. */
data class ChimeMeetingData(
    val meetingId: String = "",
    val attendeeId: String = "",
    val joinToken: String = "",
    val liveSpaceId: Long = 0L,
) : Serializable
