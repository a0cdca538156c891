package com.syrino.android.ui.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * The base of the app's dialogs: a [DialogFragment] shown over the running activity, that hands a
 * result ([setReturnIntent]) to the listeners added with [addOnDismissListener] when it closes,
 * and that can hold screens of its own (child fragments), which [popToFragment] unwinds.
 */
abstract class MBDialog : DialogFragment()
{
    private var returnIntent: Intent? = null

    // Held in memory only: listeners and the dialogs' contents often capture screens and models
    // that cannot be saved, so a dialog re-created by the system without them closes itself
    // instead (see [survivesRecreation]).
    private val dismissListeners = ArrayList<OnDialogDismissListener>()

    // Set once the listeners have been told, so they never hear of one dismissal twice.
    private var dismissReported = false

    // A dialog re-created from saved state that cannot rebuild its content; it closes on start.
    private var isStale = false

    /**
     * Whether this dialog can rebuild itself from its arguments and saved state after the system
     * re-created it (rotation, process death); dialogs whose content lives only in memory cannot.
     */
    protected open val survivesRecreation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        isStale = savedInstanceState != null && !survivesRecreation
    }

    override fun onStart()
    {
        super.onStart()
        if (isStale)
        {
            Timber.d("${javaClass.simpleName} re-created without its content; closing it")
            dismissAllowingStateLoss()
        }
    }

    /** The result the dismiss listeners receive; null (the default) means "no result". */
    fun setReturnIntent(intent: Intent?)
    {
        returnIntent = intent
    }

    /** [listener] is told, with the return intent, once this dialog has closed. */
    fun addOnDismissListener(listener: OnDialogDismissListener)
    {
        dismissListeners.add(listener)
    }

    /**
     * Shows this dialog over the running activity. Does nothing when there is no activity to show
     * it on, or when the activity has already saved its state (a dialog added then would be lost).
     */
    open fun show()
    {
        if (!MBApplication.isMainActivityInitialized())
        {
            Timber.w("No activity to show ${javaClass.simpleName} on")
            return
        }
        val manager = MBApplication.mainActivity.supportFragmentManager
        if (manager.isStateSaved || manager.isDestroyed)
        {
            Timber.w("Activity state already saved; ${javaClass.simpleName} not shown")
            return
        }
        show(manager, javaClass.name)
    }

    /**
     * Unwinds the screens this dialog holds back to the one added under [tag], which stays on
     * top; with a null tag, or one that is not on the stack, back to the first screen.
     */
    fun popToFragment(tag: String?)
    {
        if (!isAdded) return
        val manager = childFragmentManager
        if (manager.isStateSaved) return
        val onStack = tag != null &&
            (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }
        if (onStack)
        {
            manager.popBackStack(tag, 0)
        }
        else if (manager.backStackEntryCount > 0)
        {
            manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Closes this dialog, also after the activity has saved its state (when a plain dismiss would
     * throw); a dialog not shown (yet) is left alone.
     */
    fun dismissSafely()
    {
        if (!isAdded) return
        if (parentFragmentManager.isStateSaved) dismissAllowingStateLoss() else dismiss()
    }

    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        // A dialog torn down only to be re-created (rotation) has not been dismissed by anyone.
        if (activity?.isChangingConfigurations == true) return
        reportDismissed()
    }

    private fun reportDismissed()
    {
        if (dismissReported) return
        dismissReported = true
        // A copy, so a listener that adds another listener does not break the iteration.
        for (listener in dismissListeners.toList())
        {
            listener.onDismiss(returnIntent)
        }
    }
}
