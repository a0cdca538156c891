package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/** Unread counts changed; badges read them again ([isRefresh]: after a full reload). */
data class NotificationUpdateEvent(val isRefresh: Boolean) : Event
