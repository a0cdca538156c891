package com.syrino.android.data.json

import java.io.Serializable

/** The member's pass to an event: the link that lets them in. */
data class EventPassData(val url: String = "") : Serializable
