package com.syrino.android.features.chat.component

import com.syrino.android.features.chat.data.Conversation

/** A row of the conversation list: the [conversation] it shows and opens. */
class ConversationListItemModel(val conversation: Conversation)
