/*
 * Sends one FlexSpaceConversationVisibilityChangedEvent carrying true on the fragment's event bus
 * to report the flex space conversation as visible.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent

internal class FlexSpaceVisibleEventCoroutine(
    private val fragment: LegacyFlexSpaceConversationDetailFragment
) {
    suspend fun run() {
        fragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(true))
    }
}
