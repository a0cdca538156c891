package com.syrino.android.features.chat.data

/** The kind of a conversation, as the API names it in its `type`. */
enum class ConversationType(val value: String)
{
    PRIVATE("private"),
    GROUP("group"),
    THREAD("thread"),
    FLEX_SPACE("space"),
    LIVE_SPACE("live_space");

    companion object
    {
        /** Unknown or missing types count as private chats. */
        fun from(value: String): ConversationType = entries.firstOrNull { it.value == value } ?: PRIVATE
    }
}
