package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * Heights of [SimpleButtonComponent], with the padding, icon size and label step that keep each
 * one balanced. Buttons are pills, so the height also sets the corner radius.
 */
enum class SimpleButtonSize(
    val height: Dp,
    val horizontalPadding: Dp,
    val iconSize: Dp,
) {
    /** Inline in dense rows, such as the replies count under a chat message. */
    Tiny(24.dp, 8.dp, 12.dp),

    /** Beside or inside content: list loaders, labels over pictures. */
    Small(32.dp, 12.dp, 16.dp),

    /** Toolbar and standalone actions. */
    Medium(40.dp, 16.dp, 16.dp),

    /** The main call to action of a screen. */
    Large(48.dp, 20.dp, 20.dp);

    /** The type scale step of the label: the small print step for [Tiny], the label step otherwise. */
    @Composable
    @ReadOnlyComposable
    fun labelStyle(): MNTextStyle =
        if (this == Tiny) MNTheme.newTypography.labelSmall else MNTheme.newTypography.labelLarge
}
