package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * How a [SimpleButtonComponent] looks: its [size] and its colours, which are computed in
 * composition so they can follow the theme and contrast mode in effect.
 */
interface SimpleButtonStyle {
    val size: SimpleButtonSize

    @Composable
    fun computeBackgroundColor(): Color

    /** Colour of the label, icon and loading spinner. */
    @Composable
    fun computeContentColor(): Color
}

/**
 * The emphasised action: accent fill with content in the surface colour, which stays readable
 * on the accent in both contrast modes (light on the darker light-mode accent, dark on the lighter
 * dark-mode one).
 */
class SimplePrimaryButtonStyle(
    override val size: SimpleButtonSize,
) : SimpleButtonStyle {
    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.iconTheme

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.surface
}

/**
 * A quieter action beside content: the recessed background colour with main-text content, so it
 * reads as a control on cards and surfaces without competing with a primary button.
 */
class SimpleSecondaryButtonStyle(
    override val size: SimpleButtonSize,
) : SimpleButtonStyle {
    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.background

    @Composable
    override fun computeContentColor(): Color = MNTheme.colors.textPrimary
}
