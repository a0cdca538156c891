package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How an [AvatarStackComponent] lays its avatars out. */
interface AvatarStackStyle {
    val avatarSize: Dp

    /** How far each avatar slides under the one after it. */
    val overlap: Dp

    /** Width of an item's halo ring. */
    val haloWidth: Dp

    /** Avatars beyond this many are left out, so the stack keeps a fixed maximum width. */
    val maxAvatars: Int
}

/** The small stack of repliers beside a chat message's replies button. */
object RepliesStackStyle : AvatarStackStyle {
    override val avatarSize: Dp = 20.dp
    override val overlap: Dp = 6.dp
    override val haloWidth: Dp = 2.dp
    override val maxAvatars: Int = 3
}
