package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the chat screen's conversation again when [refresh], then shows its messages with the
 * list at [position] (where a reload keeps the member's place).
 */
class ConversationLoadCoroutine(
    private val refresh: Boolean,
    private val fragment: BaseConversationDetailFragment,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (refresh) fragment.conversation.refresh()
        fragment.markChanged()
        fragment.scrollToPosition(position, false)
    }
}
