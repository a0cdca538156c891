package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/**
 * Something a space offers its members, shown as one of its tabs: its feed, events, a course.
 * [ownerId] is the space that owns it; [type] is its kind, which picks the tab's screen ("feed",
 * "chat", "events", "members", "live", "collection", "course").
 */
open class Feature(
    val id: Long = 0L,
    val name: String = "",
    val ownerId: Long = 0L,
    val type: String = "",
) : Serializable {

    /** This feature together with the space that owns it, for navigation that needs both. */
    fun toOwnableSpaceFeature(): OwnableSpaceFeature = OwnableSpaceFeature(OwnableSpace.get(ownerId), this)

    override fun toString(): String = "${javaClass.simpleName}(id=$id, name=$name, ownerId=$ownerId)"
}

/** A [feature] with its owning [space] (an invalid space when the owner is not loaded). */
data class OwnableSpaceFeature(val space: OwnableSpace, val feature: Feature) : Serializable
