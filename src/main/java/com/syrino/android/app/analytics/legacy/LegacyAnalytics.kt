package com.syrino.android.app.analytics.legacy

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.json.body.EventLogBody
import timber.log.Timber

/**
 * The older analytics calls: screen views and category/action/label events in the style of
 * Google Analytics, and named events given field by field. Named events go to [Analytics]; the
 * others are written to the same log, as there is no analytics service.
 */
object LegacyAnalytics
{
    private const val TAG = "Analytics"

    /** Records that the screen [screenName] was shown. */
    @JvmStatic
    fun sendGAScreen(screenName: String)
    {
        Timber.tag(TAG).i("Screen: %s", screenName)
    }

    /** Records an event by [category], [action] and an optional [label]. */
    @JvmStatic
    fun sendGAEvent(category: String, action: String, label: String?)
    {
        Timber.tag(TAG).i("Event: %s/%s/%s", category, action, label ?: "-")
    }

    /**
     * Records the event [eventName]: [action] done to [objectId] of [objectType], in space
     * [spaceId], while the member was in space [contextSpaceId].
     */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(
        eventName: String,
        action: String,
        objectType: String,
        objectId: String,
        spaceId: Long? = null,
        contextSpaceId: Long? = null
    )
    {
        Analytics.logEvent(EventLogBody(eventName, action, objectType, objectId, spaceId, contextSpaceId))
    }

    /** Records a share: like [sendEvent], with the [channel] it went through. */
    @JvmStatic
    fun sendSharedEvent(
        eventName: String,
        action: String,
        objectType: String,
        objectId: String,
        channel: String,
        spaceId: Long?
    )
    {
        Analytics.logEvent(EventLogBody(eventName, action, objectType, objectId, spaceId, channel = channel))
    }
}
