package com.syrino.android.ui.utils

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The older screens' alerts: errors (the same alert as [DialogUtil.showError]), a retry prompt
 * and the "leave without saving?" question.
 */
object DialogHelper
{
    /** Tells the member that [error] happened; see [DialogUtil.showError]. */
    @JvmStatic
    fun showErrorDialog(error: CommandError?)
    {
        DialogUtil.showError(error)
    }

    /** Shows the error text [message] (a generic one when blank); [then] runs once it is closed. */
    @JvmStatic
    @JvmOverloads
    fun showErrorDialog(message: String?, then: MNAction? = null)
    {
        DialogUtil.showError(message, then)
    }

    /**
     * Offers to try again after a failure: [title] and [message] say what failed, the button
     * labelled [retryButton] runs [onRetry], and Cancel runs nothing.
     */
    @JvmStatic
    fun showRetryDialog(@StringRes title: Int, @StringRes message: Int, @StringRes retryButton: Int, onRetry: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(title)
            .withSubtitle(message)
            .addGutterButton(MNString.fromStringRes(R.string.cancel), null)
            .addGutterButton(MNString.fromStringRes(retryButton), onRetry)
            .show()
    }

    /**
     * Asks whether to leave a screen with unsaved changes: [onDiscard] runs when the member leaves
     * them behind; keeping on editing (or closing the alert) stays on the screen.
     */
    @JvmStatic
    fun showSaveConfirmDialog(onDiscard: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_unsaved_changes_title)
            .withSubtitle(R.string.dialogs_unsaved_changes_subtitle)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_keep_editing), null)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_discard), onDiscard)
            .show()
    }
}
