package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import java.io.Serializable

/**
 * One button of a dialog or action sheet: its [title] and the [action] it runs (none for a
 * button that only closes the dialog, such as Cancel). [style] is the look the sheet gives it;
 * a sheet may change it to mark the current choice.
 */
class ActionWithTitle @JvmOverloads constructor(
    val title: MNString,
    val action: MNAction? = null,
) : Serializable {

    @JvmOverloads
    constructor(@StringRes title: Int, action: MNAction? = null) : this(MNString.fromStringRes(title), action)

    var style: ButtonStyle = ButtonStyle.NAVIGATION
}
