/*
 * Sends one FlexSpaceConversationVisibilityChangedEvent carrying false on the fragment's event bus
 * to report the flex space conversation as hidden.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent

internal class FlexSpaceHiddenEventCoroutine(
    private val fragment: LegacyFlexSpaceConversationDetailFragment
) {
    suspend fun run() {
        fragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false))
    }
}
