package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** Follow-ups of [ConversationDetailConsumer]: 3 a refresh is done, 4 send past the blocked-member warning, else the composer is free again. */
class DetailCallbackAction(private val fragment: BaseConversationDetailFragment, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            3 -> {
                fragment.removeBodyComponent(fragment.placeholderComponent)
                fragment.updateTitle()
            }
            4 -> fragment.sendMessage(DetailCallbackAction(fragment, 6))
            else -> fragment.composer.model.markIdle()
        }
    }
}
