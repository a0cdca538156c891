package com.syrino.android.app.models.spaces.features.api

/**
 * A space's events tab. [hasNewEvents] lights its badge until the member has seen the events.
 */
class EventFeature(
    id: Long = 0L,
    name: String = "",
    ownerId: Long = 0L,
) : Feature(id, name, ownerId) {

    var hasNewEvents: Boolean = false
        private set

    /** Flags that the space has events the member has not seen yet. */
    fun markNewEvents() {
        hasNewEvents = true
    }
}
