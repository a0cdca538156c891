/*
 * Builds and shows the chat list's filter menu when the icon gutter is tapped. The three
 * constructor flags decide which of up to three actions appear. The mute and visibility labels
 * read the fragment's current state and offer the opposite setting. With all flags false, the
 * dialog has no actions.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import app.chat.ChatActionRunner
import java.io.Serializable

class ConversationFilterMenuConsumer(
    val showMuteOption: Boolean,
    val fragment: ConversationListFragment,
    val showVisibilityOption: Boolean,
    val showSettingsOption: Boolean,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(it: Any?) {
        it as IconGutterModel
        val sd = SmallDialogBuilder(SmallDialog())
        if (showMuteOption) {
            // showMuted true offers hiding muted conversations (action 1); false offers showing
            // them (action 2).
            val muteAction = if (fragment.showMuted.value)
                ActionWithTitle(R.string.hide_mute_conversations, ConversationFilterAction(fragment, 1))
            else
                ActionWithTitle(R.string.show_mute_conversations, ConversationFilterAction(fragment, 2))

            sd.addAction(muteAction)
        }
        if (showVisibilityOption) {
            // If space conversations are hidden, the menu offers showing everything (action 4);
            // otherwise it offers private messages only (action 3).
            val visibilityAction = if (!fragment.showSpaceConversations.value)
                ActionWithTitle(R.string.show_messages_and_conversations, ConversationFilterAction(fragment, 4))
            else
                ActionWithTitle(R.string.show_private_messages_only, ConversationFilterAction(fragment, 3))

            sd.addAction(visibilityAction)
        }
        if (showSettingsOption) {
            sd.addAction(
                ActionWithTitle(R.string.chat_settings, ChatActionRunner(6))
            )
        }

        sd.withCancelIfGutterEmpty(true)

        sd.show()
    }
}
