package com.syrino.android.data.models

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.JsonDates
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable
import java.text.DateFormat

/**
 * An event as lists and cards show it. Lists of a member's events hold one Event per date
 * (built with `EventData.createFromInstance`), so [currentInstance] is the date this one
 * stands for: its first instance.
 */
class Event(val data: EventData) : Serializable {

    val id: Long
        get() = data.id

    val title: String
        get() = data.title

    val description: String
        get() = data.description

    /** The occurrence this event stands for; a blank one for an event without dates. */
    val currentInstance: EventInstanceData
        get() = data.instances.firstOrNull() ?: EventInstanceData()

    /** When [currentInstance] starts, as a date and time in the member's format; "" when unknown. */
    val startsAtText: String
        get() = JsonDates.parse(currentInstance.startsAt)?.let(DateFormat.getDateTimeInstance()::format).orEmpty()

    /**
     * Opens the device calendar on a new entry filled with this occurrence (title, description,
     * start and end), for the member to save. [handler] is the screen asking: its context starts
     * the calendar, else the app's does.
     */
    val creatorOnlyRsvp: Boolean
        get() = data.creatorOnlyRsvp

    val isZoomType: Boolean
        get() = data.locationType == "zoom"

    fun addToCalendar(handler: SubscriptionHandler?) {
        val instance = currentInstance
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
        JsonDates.parse(instance.startsAt)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.time) }
        JsonDates.parse(instance.endsAt)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time) }

        val context: Context = when (handler) {
            is Context -> handler
            is androidx.fragment.app.Fragment -> handler.context ?: MBApplication.context
            else -> MBApplication.context
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            Timber.w(e, "No calendar app to add event %d to", id)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is Event && other.id == id && other.currentInstance.index == currentInstance.index

    override fun hashCode(): Int = 31 * id.hashCode() + currentInstance.index

    override fun toString(): String = "Event(id=$id, title=$title, instance=${currentInstance.index})"
}
