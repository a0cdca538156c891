package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener

/**
 * A dialog that holds a stack of screens (child fragments) of its own, one on top of the other in
 * one container: [pushFragment] adds a screen, back ([navigateBackward]) removes the top one, and
 * back on the first screen closes the dialog. A screen that implements [OnFragmentBackListener]
 * is asked first and lets the dialog go back by running the action it is handed.
 */
abstract class BaseContainerDialog : MBDialog()
{
    // Screens pushed before the dialog was attached, when it has no child fragment manager yet.
    private val pendingFragments = ArrayList<Pair<Fragment, String?>>()

    // Whether the first screen was already committed; commits run later, so the manager may not show it yet.
    private var firstScreenCommitted = false

    /** The stack lives in the child fragment manager, which the system restores by itself. */
    override val survivesRecreation: Boolean = true

    /** The theme of the dialog's window. */
    @get:StyleRes
    protected abstract val windowTheme: Int

    /** The screen on top of the stack, if there is one. */
    val topFragment: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.dialog_fragment_container) else null

    /** Whether there is a screen under the top one, so back stays inside the dialog. */
    fun hasBackstack(): Boolean = isAdded && childFragmentManager.backStackEntryCount > 0

    /**
     * Puts [fragment] on top of the stack under [tag] (the name [popToFragment] finds it by). The
     * first screen is the stack's bottom; each later one replaces the view of the one below, which
     * comes back when the later one is popped.
     */
    fun pushFragment(fragment: Fragment, tag: String? = null)
    {
        if (!isAdded)
        {
            pendingFragments.add(fragment to tag)
            return
        }
        val manager = childFragmentManager
        val isFirst = !firstScreenCommitted &&
            manager.findFragmentById(R.id.dialog_fragment_container) == null &&
            manager.backStackEntryCount == 0
        firstScreenCommitted = true
        val transaction = manager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.dialog_fragment_container, fragment, tag)
        if (!isFirst) transaction.addToBackStack(tag)
        // A screen pushed while the activity saves its state (a late network answer) still shows
        // when the dialog comes back; losing it is better than a crash.
        if (manager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    /**
     * Goes back one screen, or closes the dialog on the first one; the top screen is asked first
     * when it handles back itself, and may never answer (to stay).
     */
    fun navigateBackward()
    {
        val top = topFragment
        if (top is OnFragmentBackListener)
        {
            top.onBack(MNAction { completeNavigateBackward(this, null) })
        }
        else
        {
            completeNavigateBackward(this, null)
        }
    }

    /** Closes the dialog once the screens agreed to go; subclasses may animate it out first. */
    protected open fun closeContainer()
    {
        dismissSafely()
    }

    /**
     * The view that holds [container] (where the screens go); by default the container itself.
     * Subclasses add their own frame around it here.
     */
    protected open fun onWrapContainer(inflater: LayoutInflater, container: FrameLayout): View = container

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Pending screens are only added now: the child fragment manager exists from attach on.
        val pending = pendingFragments.toList()
        pendingFragments.clear()
        pending.forEach { (fragment, tag) -> pushFragment(fragment, tag) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = ComponentDialog(requireContext(), windowTheme)
        // Back goes through the stack (and the top screen) instead of closing the whole dialog.
        dialog.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true)
        {
            override fun handleOnBackPressed() = navigateBackward()
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val screens = FrameLayout(inflater.context)
        screens.id = R.id.dialog_fragment_container
        screens.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return onWrapContainer(inflater, screens)
    }

    companion object
    {
        /**
         * The second half of going back in [dialog], once its top screen agreed: pops that screen,
         * or closes the dialog when it was the only one, then runs [then].
         */
        @JvmStatic
        fun completeNavigateBackward(dialog: BaseContainerDialog, then: MNAction?)
        {
            if (dialog.hasBackstack())
            {
                val manager = dialog.childFragmentManager
                if (!manager.isStateSaved) manager.popBackStack()
            }
            else
            {
                dialog.closeContainer()
            }
            MNCallback.safeInvoke(then)
        }
    }
}
