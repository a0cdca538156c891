package com.syrino.android.app.callbacks

import android.content.Intent
import java.io.Serializable

/**
 * Told when a dialog closes, with the result it returns, if any.
 */
fun interface OnDialogDismissListener : Serializable
{
    fun onDismiss(result: Intent?)
}
