package com.syrino.android.ui.compose.components.tag

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of [TagComponent]: its height, the inner padding and the size of its icon. */
enum class TagSize(
    val height: Dp,
    val horizontalPadding: Dp,
    val iconSize: Dp,
) {
    /** Tags that stand alone in a section, such as a profile's referrer. */
    Large(40.dp, 12.dp, 24.dp),
}
