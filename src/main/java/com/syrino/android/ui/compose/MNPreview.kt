package com.syrino.android.ui.compose

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable twice, in the light and the dark contrast mode, since [MNTheme][com.syrino.android.app.theme.MNTheme]
 * follows the night setting and each component must read right in both.
 */
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Dark",
    showBackground = true,
    backgroundColor = 0xFF121215,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class MNPreview
