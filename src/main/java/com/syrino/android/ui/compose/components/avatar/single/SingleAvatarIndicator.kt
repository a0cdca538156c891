package com.syrino.android.ui.compose.components.avatar.single

/**
 * The status mark on an avatar's lower end corner, telling at a glance whether the member can be
 * reached: a chat list checks these in order of precedence (blocked over chat off over online).
 */
enum class SingleAvatarIndicator {
    /** No mark. */
    None,

    /** The member is online now. */
    Online,

    /** The member has turned private chat off. */
    ChatOff,

    /** The current user has blocked the member. */
    Blocked,
}
