package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable

/** The plain avatar look: a circle of [size] with the indicator on its edge. */
@Immutable
data class BasicSingleAvatarStyle(
    val size: SingleAvatarSize,
)
