/*
 * Refreshes all conversations and drops the page-load result.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

object RefreshConversationsAction : Function0<Unit> {
    override fun invoke() {
        Conversations
            .refresh(IgnorePageLoadResult)
    }
}
