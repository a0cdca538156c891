package com.syrino.android.app.analytics.json.body

import java.io.Serializable

/**
 * One analytics event: what was done ([action], such as "click") to which object ([objectType]
 * and [objectId]) in which space, with its human-readable [eventName].
 */
data class EventLogBody(
    val eventName: String,
    val action: String,
    val objectType: String,
    val objectId: String? = null,
    val spaceId: Long? = null,
    /** The space the member was in when it happened, when that differs from [spaceId]. */
    val contextSpaceId: Long? = null,
    /** How something was shared ("referral link"), for share events. */
    val channel: String? = null,
    /** What kind of thing was shared (such as "share" for an invite link), for share events. */
    val sharedObjectType: String? = null
) : Serializable
