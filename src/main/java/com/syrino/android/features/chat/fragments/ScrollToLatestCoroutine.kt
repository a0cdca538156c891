/*
 * Scrolls the detail fragment to firstIndex, drops any pending go-to-message target and turns on
 * the floating badge titled with the latest message string.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation

suspend fun scrollToLatestCoroutine(
  fragment: BaseConversationDetailFragment,
  `firstIndex`: Int
) {
  
  fragment.scrollToPosition(`firstIndex`, true)
  fragment.conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
  fragment.floatingBadgeTitle = R.string.latest_message
  fragment.shouldShowFloatingBadge = true
}
