package com.syrino.android.features.chat.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.chat.data.Conversation

/** What the Compose chat screen keeps of its conversation across view rebuilds. */
class BaseConversationDetailModel(private val conversation: Conversation) : ViewModel() {
    fun getConversationId(): Long = conversation.id

    /** Whom a message here goes to: a thread's root author, the other member of a 1:1 chat, else the chat's title. */
    fun getMessageRecipient(): String =
        if (conversation.isThread) conversation.messageData.user.firstName
        else if (conversation.isSingleUser) conversation.pairedMember?.firstName.orEmpty() else conversation.title

    class Factory(private val conversation: Conversation) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BaseConversationDetailModel(conversation) as T
    }
}
