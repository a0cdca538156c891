/*
 * Runs one conversation step chosen by caseIndex, for a serializable MNAction that can be stored
 * and later run as a callback. Cases 0 and 2 archive the conversation and pass a new instance with
 * the next index (1 or 3) as the success callback, so muting runs only after a successful archive.
 * Any index other than 0–3 opens ThreadConversationDetailFragment with both fields as arguments.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * caseIndex 0 and 2 start the archive chain, 1 and 3 are its follow-ups, and any other value opens
 * the detail screen.
 */
class ConversationArchiveAction(
    val conversation: Conversation,
    val inputFocused: Boolean,
    val caseIndex: Int,
) : MNAction, Serializable {

    /**
     * Same fields in a different argument order; runThrows uses this order to build its follow-up
     * instances.
     */
    constructor(inputFocused: Boolean, conversation: Conversation, caseIndex: Int) :
        this(conversation, inputFocused, caseIndex)

    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // The success callback carries the same conversation and inputFocused, so the
                // follow-up step sees the values this step had.
                conversation.archive(
                    fragmentable = FragmentNavigator.subscriptionHandler,
                    onSuccess = ConversationArchiveAction(inputFocused, conversation, 1)
                )

            }
            1 -> {
                // Muting happens only when inputFocused is true; otherwise the follow-up step does
                // nothing.
                if (inputFocused) {
                    conversation.mute(
                        fragmentable = FragmentNavigator.subscriptionHandler,
                    )
                }
            }
            2 -> {
                conversation.archive(
                    fragmentable = FragmentNavigator.subscriptionHandler,
                    onSuccess = ConversationArchiveAction(inputFocused, conversation, 3)
                )
            }
            3 -> {
                if (inputFocused) {
                    conversation.mute(
                        fragmentable = FragmentNavigator.subscriptionHandler,
                    )
                }
            }
            else -> {
                ThreadConversationDetailFragment().withArguments(
                    "conversation" to conversation,
                    "inputFocused" to inputFocused
                ).show()
            }
        }
    }
}
