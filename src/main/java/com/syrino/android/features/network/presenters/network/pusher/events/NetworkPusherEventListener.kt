package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.EventBus
import kotlinx.coroutines.CoroutineScope

/** Hands realtime news about the current network to the app's [bus], working in [scope]. */
class NetworkPusherEventListener(val scope: CoroutineScope, val bus: EventBus = EventBus)
