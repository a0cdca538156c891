package com.syrino.android.data.json.chat

import java.io.Serializable

/** Realtime notice that [user] is typing in a conversation. */
data class TypingEventData(
    val conversationId: Long = 0L,
    val user: TypingUser = TypingUser(),
) : Serializable {

    /** The typing member, as much as the typing indicator needs: who it is and the name to show. */
    data class TypingUser(
        val id: Long = 0L,
        val name: String = "",
    ) : Serializable
}
