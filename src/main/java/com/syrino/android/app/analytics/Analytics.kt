package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import timber.log.Timber

/**
 * Records what members do. The app has no analytics service, so events are written to the log
 * (tag "Analytics"), one line each, where tests and developers can read them.
 */
object Analytics
{
    private const val TAG = "Analytics"

    @JvmStatic
    fun logEvent(body: EventLogBody)
    {
        // Only the fields an event has are written, so lines stay short and easy to match.
        val fields = listOfNotNull(
            body.objectId?.let { "id=$it" },
            body.spaceId?.let { "space=$it" },
            body.contextSpaceId?.let { "context=$it" },
            body.channel?.let { "channel=$it" },
            body.sharedObjectType?.let { "shared=$it" }
        )
        Timber.tag(TAG).i("%s [%s %s] %s", body.eventName, body.action, body.objectType, fields.joinToString(" "))
    }
}
