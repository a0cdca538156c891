package com.syrino.android.features.flexspaces.presenters.network.pusher.events

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope

/** Takes the realtime events of flex spaces, handling each in [scope]. */
class FlexSpacePusherEventListener(val scope: CoroutineScope) {
    /** The signed-in member joined a space (on another device, say): the member's spaces and the screens follow. */
    suspend fun onUserJoinedSpace(data: UserJoinedSpaceEventData) {
        val user = User.current()
        if (data.userId != user.id) return
        user.flexSpaceIds += data.spaceId
        MBApplication.eventBus.send(UserJoinedSpaceEvent(data.spaceId))
    }
}
