/*
 * Holds a badge bar model with its click and dismiss handlers, and when invoked draws them as a
 * BadgeBarComponent with 20 dp of top padding.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel

/**
 * All three values are fixed at construction, so a changed model needs a new instance.
 */
class BadgeBarContent(
    val model: BadgeBarModel,
    val onClick: (BadgeBarModel) -> Unit,
    val onDismiss: () -> Unit
) {

    @Composable
    operator fun invoke() {
        BadgeBarComponent(
            model = model.copy(
                title = model.title
            ),
            modifier = Modifier.padding(top = 20.dp),
            onClick = onClick,
            onDismiss = onDismiss
        )
    }
}
