package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel

/** Clears [event]'s typist once its time is up, unless a newer event of theirs came. */
class TypingTimeoutAction(private val model: ChatTypingModel, private val event: TypingEventData, private val kind: Int) : MNAction {
    override fun runThrows() {
        model.expireTypingEvent(event)
        model.toggleGone(!model.anyUsersTyping)
        model.markDirty()
    }
}
