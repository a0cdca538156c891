/*
 * Passes a conversation fetched for the chat screen on to that screen's suspending navigation,
 * along with whether the message field should take focus.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.launch
import java.io.Serializable

/** Opens a fetched conversation from the chat screen [fragment]. */
class FetchConversationCallback(
    private val fragment: BaseConversationDetailFragment,
    private val inputFocused: Boolean,
) : MNConsumer<Conversation>, Serializable {
    override fun acceptThrows(param: Conversation) {
        // The lifecycle scope cancels the navigation if the fragment is destroyed first.
        fragment.lifecycleScope.launch { fragment.navigateToChat(param, inputFocused) }
    }
}
