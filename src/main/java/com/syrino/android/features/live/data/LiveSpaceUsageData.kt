package com.syrino.android.features.live.data

import java.io.Serializable

/** The live time a host has left in a network and how many may attend each livestream. */
data class LiveSpaceUsageData(
    val remainingHours: Double = 0.0,
    val maxAttendees: Int = 0,
) : Serializable {
    fun isNotEmpty(): Boolean = remainingHours > 0
}
