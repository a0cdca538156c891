package com.syrino.android.data.json.chat

import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * A conversation as the API returns it: its [type] (a private chat, a group, a thread ...), its
 * [title], the [users] taking part, and how many messages the member has not read yet.
 */
data class ConversationData(
    val id: Long = 0L,
    val type: String = "",
    val title: String = "",
    val users: List<PersonThinData> = emptyList(),
    val unreadMessageCount: Int = 0,
    // Chat: muted by the member; the message a thread hangs off.
    val muted: Boolean = false,
    val parentMessageId: Long? = null,
    // A thread's: the type of the conversation it hangs off.
    val rootConversationType: String = "",
) : Serializable
