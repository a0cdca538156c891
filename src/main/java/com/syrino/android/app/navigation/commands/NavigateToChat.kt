package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment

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
        get() = MNAction { LegacyPairConversationDetailFragment.beginCreate(conversation) { it.show() } }
}
