package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/** One badge in a [BadgeBarComponent]: the badge's [id] and its picture. */
@Immutable
data class BadgeBarItemModel(
    val id: Long,
    val avatar: SingleAvatarModel,
)
