/*
 * Renders ChooserScreen with logging-only sign-in, search and create actions, passing true as the
 * last argument.
 */
package app.onboarding.chooser

import androidx.compose.runtime.Composable
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreen

@Composable
fun ChooserScreenPreview() {
    ChooserScreen(
        SignInLogAction,
        SearchLogAction,
        CreateLogAction,
        true
    )
}
