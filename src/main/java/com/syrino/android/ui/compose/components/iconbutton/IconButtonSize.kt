package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of [IconButtonComponent]: the tappable square and the icon centred in it.
 */
enum class IconButtonSize(val containerSize: Dp, val iconSize: Dp) {
    /** Inside fields and bars, where a full-size button would push the row taller. */
    Tiny(24.dp, 16.dp),
}
