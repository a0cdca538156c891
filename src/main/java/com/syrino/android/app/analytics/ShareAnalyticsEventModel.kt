package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody

/**
 * A share to be recorded: what was shared ([objectToShareType], [objectId]) from which owner
 * ([owningObjectType], [owningSpaceId]) through which [analyticsChannel].
 */
class ShareAnalyticsEventModel(
    val event: ShareEvent,
    val objectToShareType: ObjectType,
    val owningObjectType: ObjectType,
    val objectId: String
)
{
    var analyticsChannel: String? = null
    var owningSpaceId: Long? = null

    /** Records the share; shares are creations of the shared object. */
    fun logEvent()
    {
        Analytics.logEvent(
            EventLogBody(
                eventName = event.eventName,
                action = Action.CREATE.action,
                objectType = owningObjectType.type,
                objectId = objectId,
                spaceId = owningSpaceId,
                channel = analyticsChannel,
                sharedObjectType = objectToShareType.type
            )
        )
    }
}
