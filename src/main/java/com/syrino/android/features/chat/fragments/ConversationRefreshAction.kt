/*
 * Zero-argument function object that starts a Conversations refresh with an empty callback.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversations

internal object ConversationRefreshAction : () -> Unit {
    override fun invoke() {
        Conversations.refresh { }
    }
}
