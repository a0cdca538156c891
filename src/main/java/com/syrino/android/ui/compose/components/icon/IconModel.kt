package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

/**
 * A monochrome drawable drawn in [color]. An empty [contentDescription] marks the icon as
 * decorative, so accessibility services skip it.
 */
@Immutable
data class IconModel(
    @DrawableRes val icon: Int,
    val color: Color,
    val contentDescription: MNString,
    /** Edge length of the icon; null leaves the size to the caller's modifier or the drawable. */
    val size: Dp? = null,
)
