/*
 * Asks the conversation for a starter text. On success it puts the text on the button, marks it
 * dirty, then handles the action; on failure it handles the action only.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

suspend fun LegacyBaseConversationDetailFragment.fetchConversationStarter(
    button: ButtonModel,
    action: MNAction
) {
    conversation.fetchConversationStarter(this, { text ->
        button.setButtonText(MNString(text))
        button.markDirty()

        // Both paths pass the same action on, so it runs whether or not text arrived.
        handleButtonAction(action, null)
    }, {
        handleButtonAction(action, null)
    })
}
