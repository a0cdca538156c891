package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * One step of the type scale: weight, size and line height, without a colour, because the colour
 * comes from the text's model and the contrast mode rather than from the style.
 */
@Immutable
data class MNTextStyle(
    val fontWeight: FontWeight,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
) {
    /** The Compose style that text components draw with; callers merge in colour and the rest. */
    fun toTextStyle(): TextStyle = TextStyle(
        fontWeight = fontWeight,
        fontSize = fontSize,
        lineHeight = lineHeight,
    )
}
