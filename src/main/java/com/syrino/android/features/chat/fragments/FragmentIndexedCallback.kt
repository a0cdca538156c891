package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * A conversation fetched for the member list [fragment] ([conversationFetchCoroutine]); its one
 * known [index], 3, opens the chat, as [FetchConversationCallback] does for the chat screen.
 */
class FragmentIndexedCallback(
    private val fragment: ConversationMemberFragment,
    private val index: Int,
) : MNConsumer<Conversation>, Serializable {
    override fun acceptThrows(value: Conversation) {
        fragment.lifecycleScope.launch { fragment.navigationBus.send(NavigateToChat(value)) }
    }
}
