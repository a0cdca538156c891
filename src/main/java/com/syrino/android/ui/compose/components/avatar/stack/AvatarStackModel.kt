package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable

/** The avatars of an [AvatarStackComponent], first drawn lowest. */
@Immutable
class AvatarStackModel(
    items: List<AvatarStackItem>,
) {
    // A copy, so a caller refilling its own list later does not change a stack already drawn.
    val avatarItems: List<AvatarStackItem> = items.toList()
}
