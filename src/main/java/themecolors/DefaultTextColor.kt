package themecolors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * The default text colour as a colour list (a text model's `colorList`): one entry, the theme's
 * main text colour, so the text draws solid in the contrast mode in effect.
 */
@Composable
@ReadOnlyComposable
fun MNTheme.defaultTextColor(): List<Color> = listOf(colors.textPrimary)
