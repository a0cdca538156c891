/*
 * Runs as a coroutine body that loads the thread's message data and then sets the composer hint to
 * name the reply recipient.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import kotlinx.coroutines.CoroutineScope

class ReplyHintUpdater(val fragment: ThreadConversationDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This suspends until the message data is fetched, so the recipient is read only after it
        // has loaded.
        fragment.conversation.fetchMessageData()
        val model = fragment.composer.model
        val recipient = fragment.viewModel.getMessageRecipient()
        val hint = MNString.fromStringRes(R.string.reply_hint_recipient_template, recipient)
        model.setHintText(hint)
        model.markDirty()
    }
}
