/*
 * Styles a large button with no visible background, so only its content shows, drawn in the
 * theme's secondary text color.
 */
package app.onboarding.chooser

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle

class ChooserCreateButtonStyle : SimpleButtonStyle {
    override val size: SimpleButtonSize = SimpleButtonSize.Large

    /**
     * Transparent is a fixed color that ignores the theme, unlike the content color below.
     */
    @Composable
    override fun computeBackgroundColor() = Color.Transparent

    @Composable
    override fun computeContentColor() = MNTheme.colors.textSecondary
}
