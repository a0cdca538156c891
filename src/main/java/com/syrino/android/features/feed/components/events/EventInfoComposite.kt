package com.syrino.android.features.feed.components.events

import com.syrino.android.features.feed.models.EventCard

/** Placeholder (owned by h-attach): the event part of an event post; only what app.actions5 calls. */
class EventInfoComposite(private val card: EventCard)
{
    fun eventCard(): EventCard = card
}
