package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours that stay the same in both contrast modes, for content drawn over fixed backdrops
 * where the themed colours in [MNColors] would flip with the mode.
 */
object StaticColors {
    /** Middle grey, readable on both light and dark backdrops. */
    val grey4 = Color(0xFF9E9EA7)
}
