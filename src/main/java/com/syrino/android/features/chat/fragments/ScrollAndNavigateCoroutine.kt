/*
 * Scrolls to the target conversation's position, moves the fragment's pending go-to-message data
 * onto that conversation and navigates there. It then resets the fragment's own data and turns on
 * a latest-message floating badge.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation

suspend fun scrollAndNavigateCoroutine(
  fragment: BaseConversationDetailFragment,
  conversation: Conversation
) {
  
  val pos = fragment.conversation.getItemPosition(conversation)
  fragment.scrollToPosition(pos, true)
  conversation.goToMessageData = fragment.conversation.goToMessageData
  fragment.navigateToChat(conversation, fragment.inputFocused)
  fragment.conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
  fragment.floatingBadgeTitle = R.string.latest_message
  fragment.shouldShowFloatingBadge = true
}
