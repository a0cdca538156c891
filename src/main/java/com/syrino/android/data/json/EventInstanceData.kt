package com.syrino.android.data.json

import java.io.Serializable

/**
 * One occurrence of an event: a recurring event has one per date. [index] is its place in the
 * series, and [event] the event it belongs to.
 */
data class EventInstanceData(
    val id: Long = 0L,
    @JvmField val index: Int = 0,
    val startsAt: String = "",
    val endsAt: String = "",
    val event: EventData? = null,
) : Serializable
