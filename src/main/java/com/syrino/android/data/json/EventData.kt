package com.syrino.android.data.json

import java.io.Serializable

/** An event as the API returns it, with the [instances] (dates) it takes place on. */
data class EventData(
    val id: Long = 0L,
    val title: String = "",
    val description: String = "",
    val instances: List<EventInstanceData> = emptyList(),
    // Feed: whether only the creator answers (no attendees to tell), and where it is held ("zoom").
    val creatorOnlyRsvp: Boolean = false,
    val locationType: String = "",
    // Events: the event's link (an online event's room), opened with the member's pass.
    val link: String = "",
) : Serializable {

    companion object {
        /**
         * The event of [instance], narrowed to that single occurrence, so each date of a
         * recurring event can be shown as an event of its own. The instance keeps no back link
         * to the event, so the two do not refer to each other.
         */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData {
            val event = instance.event ?: EventData()
            return event.copy(instances = listOf(instance.copy(event = null)))
        }
    }
}
