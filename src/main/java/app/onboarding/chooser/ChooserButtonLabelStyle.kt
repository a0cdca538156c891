/*
 * Styles the chooser label button at the small size, with the theme's surface color as background
 * and its primary text color for content.
 */
package app.onboarding.chooser

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle

class ChooserButtonLabelStyle : SimpleButtonStyle {
    override val size: SimpleButtonSize = SimpleButtonSize.Small

    @Composable
    override fun computeBackgroundColor() = MNTheme.colors.surface

    @Composable
    override fun computeContentColor() = MNTheme.colors.textPrimary
}
