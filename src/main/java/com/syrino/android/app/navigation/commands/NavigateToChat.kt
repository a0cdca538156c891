package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment

/**
 * Opens the chat [conversation] (after the blocked-members question, where it has any).
 * [autoFocus] asks for the keyboard on the composer.
 */
data class NavigateToChat @JvmOverloads constructor(
    val conversation: Conversation,
    val autoFocus: Boolean = false,
) : NavigationCommand()
{
    override val action: MNAction
        get() = MNAction {
            if (conversation.isThread) ThreadConversationDetailFragment.show(conversation, autoFocus)
            else LegacyPairConversationDetailFragment.beginCreate(conversation) { it.show() }
        }
}
