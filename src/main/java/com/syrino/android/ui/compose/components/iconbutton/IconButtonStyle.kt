package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * Colours of an [IconButtonComponent], read in composition so they follow the contrast mode.
 */
interface IconButtonStyle {
    @Composable
    fun computeBackgroundColor(): Color

    @Composable
    fun computeContentColor(): Color

    /** A bare icon in the default icon colour, for actions inside other controls. */
    object Default : IconButtonStyle {
        @Composable
        override fun computeBackgroundColor(): Color = Color.Transparent

        @Composable
        override fun computeContentColor(): Color = MNTheme.colors.icon
    }
}
