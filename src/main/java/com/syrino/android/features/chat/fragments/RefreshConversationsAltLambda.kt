/*
 * Refreshes Conversations and discards the page load result through PageLoadResultNoOp.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

object RefreshConversationsAltLambda : () -> Unit {
  override fun invoke() {
    Conversations.refresh(PageLoadResultNoOp)
  }
}
