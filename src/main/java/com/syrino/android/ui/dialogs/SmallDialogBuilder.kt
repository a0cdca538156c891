package com.syrino.android.ui.dialogs

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.ActionWithTitle

/**
 * Fills a [SmallDialog] step by step and shows it: a title, a subtitle, action rows and gutter
 * buttons. Pass a dialog of your own to add dismiss listeners or a return intent to it first.
 */
class SmallDialogBuilder @JvmOverloads constructor(private val dialog: SmallDialog = SmallDialog())
{
    fun withTitle(@StringRes title: Int): SmallDialogBuilder = withTitle(MNString.fromStringRes(title))

    fun withTitle(title: MNString): SmallDialogBuilder = apply { dialog.setTitle(title) }

    fun withSubtitle(@StringRes subtitle: Int): SmallDialogBuilder = withSubtitle(MNString.fromStringRes(subtitle))

    fun withSubtitle(subtitle: MNString): SmallDialogBuilder = apply { dialog.setSubtitle(subtitle) }

    /**
     * With [cancel], a dialog that ends up with no gutter buttons gets a plain Cancel one, so a
     * menu whose entries were all left out can still be closed.
     */
    fun withCancelIfGutterEmpty(cancel: Boolean): SmallDialogBuilder = apply { dialog.setCancelIfGutterEmpty(cancel) }

    /** With false, neither a tap outside nor back closes the dialog: only its own entries do. */
    fun withAutoDismissOnOutsideClick(dismiss: Boolean): SmallDialogBuilder =
        apply { dialog.setAutoDismissOnOutsideClick(dismiss) }

    /**
     * Adds [action] as a row of the dialog's list of actions. A row styled
     * [ButtonStyle.NAVIGATION_BOLD] stands out, marking the current choice of a menu.
     */
    fun addAction(action: ActionWithTitle): SmallDialogBuilder =
        addActionRow(action.title, action.action, action.style == ButtonStyle.NAVIGATION_BOLD)

    /** Adds [gutter] as a button along the dialog's bottom. */
    fun withGutter(gutter: ActionWithTitle): SmallDialogBuilder = addGutterButton(gutter.title, gutter.action)

    /** Adds [gutters] as buttons along the dialog's bottom, in order (the last is the main one). */
    fun withGutters(vararg gutters: ActionWithTitle): SmallDialogBuilder =
        apply { gutters.forEach { withGutter(it) } }

    /** Adds a row to the dialog's list of actions; [action] runs when it is tapped. */
    internal fun addActionRow(title: MNString, action: MNAction?, emphasized: Boolean = false): SmallDialogBuilder =
        apply { dialog.addActionEntry(SmallDialog.Entry(title, action, emphasized)) }

    /** Adds a button along the dialog's bottom; [action] runs when it is tapped. */
    internal fun addGutterButton(title: MNString, action: MNAction?): SmallDialogBuilder =
        apply { dialog.addGutterEntry(SmallDialog.Entry(title, action, false)) }

    /** Shows the dialog over the running activity and returns it. */
    fun show(): SmallDialog
    {
        dialog.show()
        return dialog
    }
}
