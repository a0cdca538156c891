package com.syrino.android.features.chat.data

/** The list options sent with a conversation list request (`filter=`). */
enum class ConversationFilter(val value: String)
{
    THREADS("threads"),
    EXCLUDE_MUTED("exclude_muted"),
    SHOW_ONLY_PRIVATE_CONVERSATIONS("show_only_private_conversations"),
}
