package com.syrino.android.features.network.events

import com.syrino.android.app.events.Event

/** The current network's settings changed on the server; screens showing them fetch them again. */
object NetworkUpdatedEvent : Event
