/*
 * Reusable semantics block tagging a node as the conversation starter button for UI tests.
 */
package app.chat.conversation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ConversationStarterTestTag :
    (SemanticsPropertyReceiver) -> Unit by ({
        it.testTag = "Chat Conversation Starter Button"
    })
