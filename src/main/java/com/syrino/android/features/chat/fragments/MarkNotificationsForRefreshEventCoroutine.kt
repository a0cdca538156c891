package com.syrino.android.features.chat.fragments

import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus

/** The new-activity bar's count of [itemId] is to be loaded again. */
data class MarkNotificationsForRefreshEvent(val itemId: String) : Event

@Suppress("FunctionName")
suspend fun MarkNotificationsForRefreshEventCoroutine(itemId: String) = EventBus.send(MarkNotificationsForRefreshEvent(itemId))
