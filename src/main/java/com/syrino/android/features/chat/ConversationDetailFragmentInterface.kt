package com.syrino.android.features.chat

/** A screen showing one conversation, which others can ask to reload it. */
interface ConversationDetailFragmentInterface
{
    val conversationId: Long

    fun externalRefresh()
}
