/*
 * Forwards every event from the fragment's event bus subscription to onEvent, in order, while the
 * flow keeps emitting.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus

internal class EventBusSubscriptionCoroutine(
    private val fragment: LegacyFlexSpaceConversationDetailFragment
) {
    suspend fun run() {
        fragment.eventBus.subscribe().collect { fragment.onEvent(it) }
    }
}
