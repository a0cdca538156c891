package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** The signed-in member joined the space [spaceId]. */
class UserJoinedSpaceEvent(val spaceId: Long) : Event

/** The signed-in member left the space [spaceId]. */
class UserLeftSpaceEvent(val spaceId: Long) : Event
