package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation

import kotlinx.coroutines.launch

/**
 * Uses mode to switch between two kinds of function that can run for the same component
 *  - mode == 0: Navigate to the conversation
 *  - mode != 0: Trigger 'more' menu for a conversation item
 */
class ConversationMenuAction(
    val fragment: ConversationListFragment,
    val conversation: Conversation,
    val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Navigation is sent from a lifecycle-scoped coroutine because the navigation bus send
        // runs inside a coroutine; the menu opens directly.
        when (mode == 0) {
            true -> fragment.lifecycleScope.launch {
                fragment.navigationBus.send(
                    NavigateToChat(conversation)
                )
            }
            false -> fragment.showMoreMenu(conversation)
        }
    }
}
