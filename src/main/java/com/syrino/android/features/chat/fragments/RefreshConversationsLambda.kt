/*
 * Refreshes Conversations and discards the page load result through PageLoadResultIgnorer.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

object RefreshConversationsLambda : () -> Unit {
  override fun invoke() {
    Conversations.refresh(PageLoadResultIgnorer)
  }
}
