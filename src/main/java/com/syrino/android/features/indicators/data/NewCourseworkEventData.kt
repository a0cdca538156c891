package com.syrino.android.features.indicators.data

import java.io.Serializable

/** A realtime "new coursework" event: a course in the space [spaceId] got new work. */
data class NewCourseworkEventData(val spaceId: Long = 0L) : Serializable
