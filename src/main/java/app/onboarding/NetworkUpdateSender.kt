/*
 * Adds a suspend helper that sends NetworkUpdatedEvent on the listener's bus.
 */
package app.onboarding

import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener

suspend fun NetworkPusherEventListener.sendNetworkUpdated() {
    bus.send(NetworkUpdatedEvent)
}
