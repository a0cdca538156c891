package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.features.api.EventFeature
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.FeedFeature
import java.util.concurrent.ConcurrentHashMap

/**
 * A space that owns content through its [features] (a feed, events, courses …), shown as the
 * space's tabs in this order: the network and its flex spaces.
 *
 * Spaces the app has loaded are kept by id ([register]), so any screen holding only an id finds
 * the same instance through [get].
 */
open class OwnableSpace(
    id: Long = 0L,
    name: String = "",
    lightAvatarUrl: String = "",
    siloName: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    features: List<Feature> = emptyList(),
    receiveNotifications: Boolean = true,
) : Space(id, name, lightAvatarUrl, siloName, theme) {

    // A reload brings the space's tabs as they now stand.
    var features: List<Feature> = features
        protected set

    /**
     * The space's feed. A space without a feed tab still gets an empty one, so callers checking
     * for filters or activity need no null checks; made once so its state is kept.
     */
    val feedFeature: FeedFeature by lazy {
        features.filterIsInstance<FeedFeature>().firstOrNull() ?: FeedFeature(ownerId = id)
    }

    /** The space's events, made the same way as [feedFeature]. */
    val eventFeature: EventFeature by lazy {
        features.filterIsInstance<EventFeature>().firstOrNull() ?: EventFeature(ownerId = id)
    }

    /** Whether the member gets notifications from this space. */
    var isReceivingNotifications: Boolean = receiveNotifications
        private set

    /**
     * Records the member's choice here; the member's own list of muted spaces is kept in step by
     * the caller (User.add/removeNotificationDisabledSpace).
     */
    fun setReceiveNotifications(enabled: Boolean) {
        isReceivingNotifications = enabled
    }

    companion object {
        private val known = ConcurrentHashMap<Long, OwnableSpace>()

        /** An invalid placeholder: what [get] answers for a space the app has not loaded. */
        @JvmField
        val EMPTY = OwnableSpace()

        /** The loaded space with [id], or [EMPTY] (check [isValid]). */
        @JvmStatic
        fun get(id: Long): OwnableSpace = known[id] ?: EMPTY

        /**
         * Keeps [space] as the one instance for its id, replacing an older load. Placeholders
         * without an id are not kept.
         */
        @JvmStatic
        fun register(space: OwnableSpace) {
            if (space.isValid()) {
                known[space.id] = space
            }
        }
    }
}
