package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * Colours of the chat column's layout (its title bar), taken from the theme in effect.
 */
object ChatColumnLayout {
    /** The column title's colour: the theme's main text colour, so it follows the contrast mode. */
    @Composable
    @ReadOnlyComposable
    fun textColor(theme: MNTheme): Color = theme.colors.textPrimary
}
