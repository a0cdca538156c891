package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** A change to the participants of the live space shown (`LiveSpace.participantPresence`). */
sealed interface LiveSpacePresenceEvent : Event

class LiveSpacePresenceItemsAddedEvent(val startIndex: Int, val count: Int) : LiveSpacePresenceEvent

class LiveSpacePresenceItemRemovedEvent(val index: Int) : LiveSpacePresenceEvent

object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent

object LiveSpacePresenceSearchTermUpdatedEvent : LiveSpacePresenceEvent
