/*
 * Supplies the conversation detail view-model factory on demand. It builds the factory from the
 * fragment's "conversation" argument and falls back to Conversation.empty() when that argument is
 * absent.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel

class ConversationModelFactoryLambda(val fragment: BaseConversationDetailFragment) : () -> BaseConversationDetailModel.Factory {
    /**
     * The argument is read at call time, so the fragment's arguments must be set before the
     * factory is first requested.
     */
    override fun invoke(): BaseConversationDetailModel.Factory =
        BaseConversationDetailModel.Factory(fragment.getArgumentSafe("conversation", Conversation.empty()))
}
