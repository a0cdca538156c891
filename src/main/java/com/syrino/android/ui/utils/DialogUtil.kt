package com.syrino.android.ui.utils

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The app's stock alerts, all small dialogs ([SmallDialog]) over the running activity: errors,
 * notes, and the confirmations that screens ask for before something is lost.
 */
object DialogUtil
{
    /**
     * Tells the member that [error] happened, in the error's own words (the server's text, for
     * most), or a generic "something went wrong" when it has none; [then] runs once the alert is
     * closed, however it is closed.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError?, then: MNAction? = null)
    {
        showMessage(messageOf(error?.message), then)
    }

    /** Shows the error text [message]; [then] runs once the alert is closed. */
    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes message: Int, then: MNAction? = null)
    {
        showMessage(MNString.fromStringRes(message), then)
    }

    /**
     * Shows the error text [message], or the generic error text when it is blank; [then] runs once
     * the alert is closed.
     */
    @JvmStatic
    @JvmOverloads
    fun showError(message: String?, then: MNAction? = null)
    {
        showMessage(messageOf(message), then)
    }

    /** Shows the note [message] (a tooltip's longer text, say) with an OK button. */
    @JvmStatic
    fun showInfo(@StringRes message: Int)
    {
        showMessage(MNString.fromStringRes(message), null)
    }

    /** Shows the note [message] with an OK button. */
    @JvmStatic
    fun showInfo(message: MNString)
    {
        showMessage(message, null)
    }

    /**
     * Asks whether to throw away an unsent draft: [onDiscard] runs when the member discards it,
     * [onKeepEditing] when they go back to it. Closing the alert otherwise runs neither.
     */
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeepEditing: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_draft_discard_title)
            .withSubtitle(R.string.dialogs_draft_discard_subtitle)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_keep_editing), onKeepEditing)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_discard), onDiscard)
            .show()
    }

    /**
     * Tells the member, before the contacts permission is asked for, why the app wants to read
     * their contacts; [onContinue] runs when they go on (and asks for it), Cancel runs nothing.
     */
    @JvmStatic
    fun showImportContactsAcknowledgeDialog(onContinue: MNAction)
    {
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_import_contacts_title)
            .withSubtitle(R.string.dialogs_import_contacts_subtitle)
            .addGutterButton(MNString.fromStringRes(R.string.cancel), null)
            .addGutterButton(MNString.fromStringRes(R.string.continue_text), onContinue)
            .show()
    }

    /** [message] as shown: the text itself, or the generic error text when it is blank. */
    private fun messageOf(message: String?): MNString =
        if (message.isNullOrBlank()) MNString.fromStringRes(R.string.error_try_again)
        else MNString.fromString(message)

    /** An alert with [message] and OK; [then] runs once it is closed, by OK or otherwise. */
    private fun showMessage(message: MNString, then: MNAction?)
    {
        val dialog = SmallDialog()
        if (then != null) dialog.addOnDismissListener(OnDialogDismissListener { then.run() })
        SmallDialogBuilder(dialog)
            .withSubtitle(message)
            .addGutterButton(MNString.fromStringRes(R.string.dialogs_ok), null)
            .show()
    }
}
