package com.syrino.android.app.events

import kotlinx.coroutines.flow.SharedFlow

/**
 * The app's bus of [Event]s (also reached as `MBApplication.eventBus`): models announce changes
 * on it, and screens collect [events] while they are shown to update what they show.
 */
object EventBus : MessageBus<Event>()
{
    /** The events sent from now on. */
    val events: SharedFlow<Event> get() = subscribe()
}
