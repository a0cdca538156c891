/*
 * Renders OnboardingLayout with empty content, so only what the layout draws itself appears.
 */
package app.onboarding.chooser

import androidx.compose.runtime.Composable
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayout

@Composable
fun OnboardingLayoutPreview() {
    OnboardingLayout(
        content = OnboardingLayoutContent
    )
}
