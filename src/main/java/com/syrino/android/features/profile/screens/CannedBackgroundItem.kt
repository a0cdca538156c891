package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Column showing the canned background at [index] and, if present, the one after it.
 */
fun cannedBackgroundItem(
    index: Int,
    scope: SmallDialogScope,
    onBackgroundSelected: (Int) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    Column {
        // index must be valid; only the second slot is looked up with getOrNull, so the last odd
        // item shows one background.
        val background = cannedBackgrounds[index]
        // The selection callbacks carry the backgrounds' indices and are remembered per callback
        // and scope to avoid rebuilding on recomposition.
        val onFirstSelected = remember(onBackgroundSelected, scope) {
            CannedBackgroundSelection(index, scope, onBackgroundSelected)
        }
        CoverPhotoItem(background, onFirstSelected)
        VerticalSpacer100()
        cannedBackgrounds.getOrNull(index + 1)?.let { nextBackground ->
            val onSecondSelected = remember(onBackgroundSelected, scope) {
                CannedBackgroundSelection(index + 1, scope, onBackgroundSelected)
            }
            CoverPhotoItem(nextBackground, onSecondSelected)
        }
    }
}
