package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.features.chat.data.Conversation

import kotlinx.coroutines.launch

/**
 * Conversation detail callback, chosen by [mode]:
 *  - 0: updates the composer draft with a string
 *  - 1: launches a coroutine for a long value
 *  - 2: handles a long click on a message
 *  - other: handles a click on a message
 */
class ConversationClickFunction(
    val fragment: BaseConversationDetailFragment,
    val mode: Int,
) : Function1<Any, Unit> {
    override fun invoke(data: Any) {
        when (mode) {
            0 -> {
                val content = data as String
                val model = fragment.composer.model
                model.draft.updateContent(content)
                // Marking the model dirty after the draft changes lets the composer pick up the
                // new content.
                model.markDirty()
            }
            1 -> {
                // Any Number is accepted, so Int and Long ids both work.
                val value = (data as Number).toLong()
                // The fetch is tied to the fragment lifecycle and is cancelled if the fragment is
                // destroyed.
                fragment.lifecycleScope.launch { fragment.fetchConversation(value) }
            }
            2 -> fragment.onChatMessageLongClickHandler(data as Conversation)
            else -> fragment.onChatMessageClickHandler(data as Conversation)
        }
    }
}
