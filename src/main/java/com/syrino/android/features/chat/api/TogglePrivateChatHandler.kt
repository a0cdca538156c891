package com.syrino.android.features.chat.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus
import com.syrino.android.data.json.chat.ConversationData
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Hands a screen the news that private chat was turned on or off in a conversation (sent on the
 * [EventBus] as a [Toggled] with the conversation as it now stands), while the screen lives.
 */
class TogglePrivateChatHandler
{
    class Payload(val conversation: ConversationData)

    class Toggled(val payload: Payload) : Event

    fun subscribeToEvent(owner: LifecycleOwner, onEvent: (Toggled) -> Unit) =
        owner.lifecycleScope.launch { EventBus.events.filterIsInstance<Toggled>().collect { onEvent(it) } }
}
