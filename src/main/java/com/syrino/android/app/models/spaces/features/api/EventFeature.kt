package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceData
import timber.log.Timber

/**
 * A space's events tab. [hasNewEvents] lights its badge until the member has seen the events.
 */
class EventFeature(
    id: Long = 0L,
    name: String = "",
    ownerId: Long = 0L,
) : Feature(id, name, ownerId, "events") {

    var hasNewEvents: Boolean = false
        private set

    /** The space's events taking place now, as last checked. */
    var liveEventInstances: List<EventInstanceData> = emptyList()
        private set

    /** Flags that the space has events the member has not seen yet. */
    fun markNewEvents() {
        hasNewEvents = true
    }

    /**
     * Asks the API which of the owning space's events take place now. It runs in the background
     * for no screen: a failure keeps the last answer and is only logged.
     */
    fun checkForLiveEvents() {
        NetworkPresenter.getSpaceEventInstances(null, ownerId, true, null, null, null, { page ->
            liveEventInstances = page.items
        }, { error ->
            Timber.w("Could not check space %d for live events: %s", ownerId, error.message)
        })
    }
}
