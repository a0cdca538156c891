package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Avatar diameters. Layouts that indent content by an avatar's width (chat messages grouped under
 * one header) read [diameter], so the indent always matches the avatar in use.
 */
enum class SingleAvatarSize(val diameter: Dp) {
    /** Replies inside a thread. */
    MICRO(24.dp),

    /** Chat messages and badge bars. */
    TINY(32.dp),
}
