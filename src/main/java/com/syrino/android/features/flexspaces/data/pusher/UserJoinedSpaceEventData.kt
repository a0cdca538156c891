package com.syrino.android.features.flexspaces.data.pusher

import java.io.Serializable

/** A realtime "user joined space" event: [userId] joined the space [spaceId]. */
data class UserJoinedSpaceEventData(val spaceId: Long = 0L, val userId: Long = 0L) : Serializable
