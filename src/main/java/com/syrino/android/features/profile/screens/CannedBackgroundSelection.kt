package com.syrino.android.features.profile.screens

import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/** A stock cover picked in the cover dialog: the dialog closes and [onSelected] gets its [index]. */
class CannedBackgroundSelection(
    val index: Int,
    val scope: SmallDialogScope,
    val onSelected: (Int) -> Unit,
) : (String) -> Unit {
    override fun invoke(uri: String) {
        scope.dialog.dismiss()
        onSelected(index)
    }
}
