/*
 * Draws a medium primary Save button in a row, padded at its end by the theme's spacing150. The
 * label is resolved through the fragment, and clicks are sent to the fragment's onSaveClick.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

class SaveButtonRow(
    val fragment: ProfileEditFragment
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // The Box carries the end padding, so the button keeps its own size.
        Box(
            modifier = Modifier.padding(end = MNTheme.spaces.spacing150)
        ) {
            // The onClick lambda calls onSaveClick at click time, not when the model is built.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = fragment.resolveString(R.string.save),
                    onClick = { fragment.onSaveClick() }
                ),
                style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium)
            )
        }
    }
}
