/*
 * Empty composable Box content, so a layout renders with nothing inside.
 */
package app.onboarding.chooser

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

val OnboardingLayoutContent: @Composable BoxScope.() -> Unit = {
}
