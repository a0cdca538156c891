/*
 * Runs as a coroutine body that publishes a visibility-changed event with false on the fragment's
 * event bus; the scope argument is not used.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent
import kotlinx.coroutines.CoroutineScope

class VisibilityHiddenPublisher(val fragment: FlexSpaceConversationDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false))
    }
}
