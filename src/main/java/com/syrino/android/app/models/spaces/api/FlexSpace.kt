package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.features.api.Feature

/**
 * A space members create inside a network (a group, a course, a chat room), with its own
 * features and members.
 */
open class FlexSpace(
    id: Long = 0L,
    name: String = "",
    lightAvatarUrl: String = "",
    siloName: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    features: List<Feature> = emptyList(),
    receiveNotifications: Boolean = true,
) : OwnableSpace(id, name, lightAvatarUrl, siloName, theme, features, receiveNotifications) {

    companion object {
        /** No space: the fallback for a screen opened without one. */
        @JvmField
        val EMPTY = FlexSpace()

        /**
         * The loaded flex space with [id]. For one not loaded yet, a placeholder that carries the
         * id, so callers can still ask about membership or refresh it.
         */
        @JvmStatic
        fun get(id: Long): FlexSpace = OwnableSpace.get(id) as? FlexSpace ?: FlexSpace(id = id)
    }
}
