/*
 * Shows an indeterminate circular progress indicator, since no progress value is given. It is 40
 * dp square with rounded stroke ends, with the theme's emphasis icon color for the arc and the
 * muted icon color for the track.
 */
package app.onboarding.chooser

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

@Composable
fun SplashProgressPreview() {
    CircularProgressIndicator(
        modifier = Modifier.size(40.dp),
        color = MNTheme.colors.iconEmphasis,
        backgroundColor = MNTheme.colors.iconMuted,
        strokeCap = StrokeCap.Round
    )
}
