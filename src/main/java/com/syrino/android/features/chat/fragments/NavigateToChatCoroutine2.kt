/*
 * Sends a chat navigation command carrying the conversation and whether input should take focus on
 * arrival.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.data.Conversation

suspend fun BaseConversationDetailFragment.navigateToChat(
    conversation: Conversation,
    autoFocus: Boolean,
) {
    navigationBus.send(NavigateToChat(conversation, autoFocus = autoFocus))
}
