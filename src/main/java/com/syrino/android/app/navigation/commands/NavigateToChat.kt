package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment

/**
 * Opens the chat [conversation] (after the blocked-members question, where it has any), on the
 * Compose screen where the network has the chat's Compose migration; a space's chat opens inside
 * its space, on the space's chat tab.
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
            else if (conversation.isFlexSpaceAllMemberChat) NavigateToSpace(conversation.id, featureTypeFromName = "chat").action.run()
            else if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION))
                PairConversationDetailFragment.beginCreate(conversation, autoFocus) { it.show() }
            else LegacyPairConversationDetailFragment.beginCreate(conversation) { it.show() }
        }
}
