package com.syrino.android.ui.dialogs.compose

import androidx.fragment.app.DialogFragment

/**
 * What the content of a Compose [SmallDialog] can reach: the [dialog] it is shown in, to close it
 * (`dialog.dismiss()`) or to start other screens from it (a photo picker).
 */
class SmallDialogScope(val dialog: DialogFragment)
