/*
 * Opens the chat for a conversation list item by sending a NavigateToChat command that carries the
 * item's conversation on the fragment's navigation bus.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.component.ConversationListItemModel

suspend fun navigateToChatFromListCoroutine(
  fragment: LegacyConversationListFragment,
  model: ConversationListItemModel
) {
  
  fragment.navigationBus.send(NavigateToChat(model.conversation))
}
