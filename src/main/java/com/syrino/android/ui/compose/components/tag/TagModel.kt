package com.syrino.android.ui.compose.components.tag

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.strings.MNString

/** A pill with [text] and, before it, an optional round [icon] (a member's avatar, a medal). */
@Immutable
data class TagModel(
    val size: TagSize,
    val icon: MNImage? = null,
    val text: MNString,
)
