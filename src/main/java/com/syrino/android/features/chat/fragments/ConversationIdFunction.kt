/*
 * Returns the conversation's id as the item key, ignoring the index argument.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation

object ConversationIdFunction : Function2<Int, Conversation, Any> {
    override fun invoke(index: Int, item: Conversation): Any {
        return item.id
    }
}
