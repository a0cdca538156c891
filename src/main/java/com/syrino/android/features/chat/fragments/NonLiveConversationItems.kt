/*
 * Feeds a lazy list with every conversation except live spaces, each drawn by the fragment's item
 * composable.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.data.Conversations

class NonLiveConversationItems(
    private val fragment: ConversationListFragment,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Filters into a new list on each invocation, so the list always reflects Conversations'
        // current contents.
        val items =
            Conversations.conversations.filter { it.type != ConversationType.LIVE_SPACE }
        // Keying by id keeps each row's state when conversations reorder. Lazy lists reject
        // duplicate keys, so ids must be unique.
        scope.itemsIndexed(
            items = items,
            key = { _, conversation -> conversation.id },
        ) { _, conversation ->
            fragment.ConversationItem(conversation)
        }
    }
}
