package com.syrino.android.data.json

import java.io.Serializable

/** A request to join a space that its hosts have to approve, and where it stands. */
data class SpaceRequestData(
    val id: Long = 0L,
    val spaceId: Long = 0L,
    val status: String = "",
) : Serializable
