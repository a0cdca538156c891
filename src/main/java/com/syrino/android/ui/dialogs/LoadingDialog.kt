package com.syrino.android.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication

/**
 * The app-wide "please wait": a spinner over a scrim that covers the whole screen and takes every
 * touch, shown while a command runs that the member must not interrupt (saving, deleting), until
 * [close]. There is one at a time; showing it again while it shows keeps the one there.
 */
object LoadingDialog
{
    // The one showing, if any; only touched on the main thread.
    private var current: Dialog? = null

    /** The dialog: a centred spinner on a full-screen scrim, dark or light. */
    private fun create(activity: Activity, dark: Boolean): Dialog
    {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        // Nothing but close() ends it: back and outside taps would leave the command running
        // under a screen the member thinks is free.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val scrim = if (dark) R.color.black_alpha50 else R.color.white_alpha50
        val root = FrameLayout(activity).apply {
            setBackgroundColor(ContextCompat.getColor(activity, scrim))
            addView(ProgressBar(activity).apply { isIndeterminate = true }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
        }
        dialog.setContentView(root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.setOwnerActivity(activity)
        return dialog
    }

    /** Shows the spinner over a light scrim. */
    @JvmStatic
    fun show() = open(false)

    /** Shows the spinner over a dark scrim. */
    @JvmStatic
    fun showDark() = open(true)

    /** Takes the spinner away, if it is showing; callable from any thread. */
    @JvmStatic
    fun close() = AppUtil.runOnUiThread(MNAction {
        val dialog = current ?: return@MNAction
        current = null
        // The activity may be gone by now, and its window with it.
        if (dialog.isShowing && !dialog.ownerActivity.isGone()) dialog.dismiss()
    })

    /** The same as [close]. */
    @JvmStatic
    fun dismiss() = close()

    private fun open(dark: Boolean) = AppUtil.runOnUiThread(MNAction {
        if (current?.isShowing == true) return@MNAction
        if (!MBApplication.isMainActivityInitialized()) return@MNAction
        val activity = MBApplication.mainActivity
        if (activity.isGone()) return@MNAction
        val dialog = create(activity, dark)
        current = dialog
        dialog.show()
    })

    private fun Activity?.isGone(): Boolean = this == null || isFinishing || isDestroyed
}
