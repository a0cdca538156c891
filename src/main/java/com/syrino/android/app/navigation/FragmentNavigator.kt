package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions4.CommandRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.FragmentResults
import com.syrino.android.ui.fragments.MBFragment
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shows the app's screens, one stack of them in the main activity's container.
 *
 * The contract:
 * - [showFragment] puts a screen on top; the one below is hidden (or, shown as an overlay, left
 *   visible) and paused. A screen class marked [SingleInstanceNavigation] is in the stack at most
 *   once: showing it again takes the earlier one out.
 * - [handleBackPressed] closes the top screen. A screen that is an [OnFragmentBackListener] is
 *   asked first and closes only when it runs the action it is given (it may ask the member, or
 *   refuse). At the root nothing is closed: the call returns false and the activity decides.
 * - When a screen closes, the one below resumes and gets [MBFragment.onUpdateFragmentView] with
 *   the [returnIntent] the closing side left (then cleared), and [MBFragment.onMainFragmentResume].
 * - [showFragmentForResult] returns a request id; the screen shown answers with
 *   `MBFragment.postOrUpdateResult(requestID, result)`, and the screen that asked gets the last
 *   answer in `onFragmentResult(id, result)` once the answering screen has closed. A cancelled
 *   or unanswered request delivers nothing.
 * - A screen that is a popup ([MBFragment.isPopupNavigation]), and any screen while the sheet
 *   shows, is shown in the full-screen sheet ([FullScreenContainerDialog]) over the stack instead
 *   of in it, stacked on the screens already there; back and [goBackFrom] go back inside the
 *   sheet, and when the sheet closes the screen under it is back on top (it gets
 *   [MBFragment.onUpdateFragmentView] as above).
 * - Navigation commands sent on `MBApplication.navigationBus` are carried out while the activity
 *   is started ([NavigationCommand]); one that [NavigationCommand.showLoading] has the loading
 *   dialog up from its arrival until its action starts.
 * - Calls may come from any thread (they run on the main thread) and at any time: what is asked
 *   while there is no activity, or after its state was saved, waits until it is resumed.
 */
object FragmentNavigator
{
    /** The screen below is hidden. */
    const val PRESENT_PUSH = 0

    /** The screen below stays visible under the new one (popups that do not cover it all). */
    const val PRESENT_OVERLAY = 1

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var activityRef: WeakReference<FragmentActivity>? = null

    @IdRes
    private var containerId = 0

    // The screens in the container, bottom first. It is changed at once when a screen is shown or
    // closed, while the fragment transactions that carry the change out run a moment later, so
    // the navigator's answers (currentFragment) are right straight after a call.
    private val stack = mutableListOf<Fragment>()

    // Operations asked for while they could not run; run in order once the activity resumes.
    private val deferred = mutableListOf<() -> Unit>()

    /**
     * What the screen that closes leaves for the screen below: handed to its
     * [MBFragment.onUpdateFragmentView] when it comes back to the top, then cleared.
     */
    @JvmStatic
    var returnIntent: Intent? = null

    /**
     * The owner of work that is not any screen's own (actions started from a toast or a menu
     * that may close): it runs in the app's scope.
     */
    @JvmStatic
    val subscriptionHandler: SubscriptionHandler = object : SubscriptionHandler
    {
        override fun toString(): String = "FragmentNavigator.subscriptionHandler"
    }

    /**
     * The screen on top, when it is an [MBFragment]: the top popup while the full-screen sheet
     * shows one, else the top of the stack.
     */
    @JvmStatic
    val currentFragment: MBFragment?
        get() = FullScreenContainerDialog.getInstance()?.currentFragment ?: stack.lastOrNull() as? MBFragment

    /** The screen at the bottom of the stack: the one the app shows when nothing else is open. */
    @JvmStatic
    val mainFragment: MainContainerFragment?
        get() = stack.firstOrNull() as? MainContainerFragment

    /** Whether the main screen is what the member sees: on top, resumed, and no popup over it. */
    @JvmStatic
    val isMainFragmentShowing: Boolean
        get() = stack.size == 1 && stack[0].isResumed && FullScreenContainerDialog.getInstance() == null

    // region Activity
    /* ****************************************************************************************** */
    /**
     * Shows screens in [containerId] of [activity] from now on, and carries out the navigation
     * commands while it is started. Screens the framework restored into the container (the
     * activity was recreated) make up the stack again, in the order they were added.
     */
    @JvmStatic
    fun attach(activity: FragmentActivity, @IdRes containerId: Int)
    {
        activityRef = WeakReference(activity)
        this.containerId = containerId
        stack.clear()
        stack.addAll(activity.supportFragmentManager.fragments.filter { it.id == containerId && !it.isRemoving })
        // A restored sheet lost the listener showPopup gave it (listeners live in memory only).
        activity.supportFragmentManager.fragments.filterIsInstance<FullScreenContainerDialog>().forEach(::handBackOnClose)

        activity.lifecycle.addObserver(object : DefaultLifecycleObserver
        {
            override fun onResume(owner: LifecycleOwner)
            {
                runDeferred()
            }

            override fun onDestroy(owner: LifecycleOwner)
            {
                if (activityRef?.get() === activity)
                {
                    activityRef = null
                    // A recreated activity brings the screens back itself; one that closed for
                    // good takes them with it.
                    stack.clear()
                }
            }
        })

        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MBApplication.navigationBus.subscribe().collect { carryOut(it) }
            }
        }
    }

    private val activity: FragmentActivity?
        get() = activityRef?.get()?.takeUnless { it.isDestroyed }

    /**
     * Runs [operation] on the main thread with the activity's fragment manager: now if it can,
     * else when the activity is resumed (with [allowStateLoss], even after its state was saved).
     */
    private fun perform(allowStateLoss: Boolean = false, operation: (FragmentActivity, FragmentManager) -> Unit)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mainHandler.post { perform(allowStateLoss, operation) }
            return
        }
        val activity = activity
        if (activity == null || (activity.supportFragmentManager.isStateSaved && !allowStateLoss))
        {
            deferred.add { perform(allowStateLoss, operation) }
            return
        }
        operation(activity, activity.supportFragmentManager)
    }

    private fun runDeferred()
    {
        val operations = deferred.toList()
        deferred.clear()
        operations.forEach { it() }
    }

    private fun commit(transaction: FragmentTransaction, manager: FragmentManager)
    {
        if (manager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
    }
    /* ****************************************************************************************** */
    // endregion

    // region Showing
    /* ****************************************************************************************** */
    /**
     * Shows [fragment] on top of the stack.
     *
     * @param clearStack closes every screen first, so [fragment] becomes the only one.
     * @param presentation [PRESENT_PUSH] hides the screen below, [PRESENT_OVERLAY] leaves it
     *        visible under the new one.
     * @param popCount closes this many screens from the top first (the new one replaces them).
     * @param allowStateLoss shows it even when the activity has saved its state (in the
     *        background); otherwise that waits until the activity is back.
     *
     * A popup screen ([MBFragment.isPopupNavigation]), and any screen while the sheet shows, goes
     * into the full-screen sheet instead, where [presentation] and [popCount] do not apply; with
     * [clearStack] it is the new root of the stack like any other screen.
     */
    @JvmStatic
    @JvmOverloads
    fun showFragment(
        fragment: Fragment,
        clearStack: Boolean = false,
        presentation: Int = PRESENT_PUSH,
        popCount: Int = 0,
        allowStateLoss: Boolean = false
    )
    {
        if (!clearStack && fragment is MBFragment && (fragment.isPopupNavigation() || FullScreenContainerDialog.getInstance() != null))
        {
            showPopup(fragment, allowStateLoss)
            return
        }
        perform(allowStateLoss) { _, manager ->
            if (fragment.isAdded || stack.contains(fragment))
            {
                Timber.w("%s is already shown", fragment.javaClass.simpleName)
                return@perform
            }

            val transaction = manager.beginTransaction().setReorderingAllowed(true)

            val leaving = LinkedHashSet<Fragment>()
            if (clearStack)
                leaving.addAll(stack)
            else
                leaving.addAll(stack.takeLast(popCount.coerceIn(0, stack.size)))
            if (fragment.javaClass.isAnnotationPresent(SingleInstanceNavigation::class.java))
                leaving.addAll(stack.filter { it.javaClass == fragment.javaClass })
            for (screen in leaving)
            {
                stack.remove(screen)
                transaction.remove(screen)
            }

            val below = stack.lastOrNull()
            if (below != null)
            {
                if (presentation != PRESENT_OVERLAY)
                    transaction.hide(below)
                else
                    transaction.show(below)
                transaction.setMaxLifecycle(below, Lifecycle.State.STARTED)
            }

            val tag = "${fragment.javaClass.simpleName}#${UUID.randomUUID()}"
            HackUtil.attachFragmentArg(fragment, MBFragment.ARG_PARENT_TAG, below?.tag)
            transaction.add(containerId, fragment, tag)
            stack.add(fragment)
            commit(transaction, manager)

            Timber.d("Showing %s (%d on the stack)", describe(fragment), stack.size)
        }
    }

    /**
     * Shows the popup [fragment] on top of the full-screen sheet, opening the sheet when none
     * shows. A sheet opened here hands the member back to the stack's top screen when it closes.
     */
    private fun showPopup(fragment: MBFragment, allowStateLoss: Boolean)
    {
        perform(allowStateLoss) { _, _ ->
            if (fragment.isAdded)
            {
                Timber.w("%s is already shown", fragment.javaClass.simpleName)
                return@perform
            }
            val below = currentFragment ?: stack.lastOrNull()
            HackUtil.attachFragmentArg(fragment, MBFragment.ARG_PARENT_TAG, below?.tag)
            val tag = "${fragment.javaClass.simpleName}#${UUID.randomUUID()}"

            val opensSheet = FullScreenContainerDialog.getInstance() == null
            FullScreenContainerDialog.showFragment(fragment, tag)
            if (opensSheet) FullScreenContainerDialog.getInstance()?.let(::handBackOnClose)
            Timber.d("Showing popup %s", describe(fragment))
        }
    }

    // When [sheet] closes, the stack's top screen is back on top.
    private fun handBackOnClose(sheet: FullScreenContainerDialog) =
        sheet.addOnDismissListener(OnDialogDismissListener { stack.lastOrNull()?.let { onBackOnTop(it) } })

    /**
     * Shows [fragment] as the answer to a request of the screen on top (or [requester]) and
     * returns the request's id; see the class comment for how the answer comes back.
     */
    @JvmStatic
    @JvmOverloads
    fun showFragmentForResult(fragment: MBFragment, requester: MBFragment? = null): String
    {
        val asker = requester ?: currentFragment
        if (asker == null)
        {
            Timber.w("No screen to receive the result of %s", fragment.javaClass.simpleName)
            showFragment(fragment)
            return ""
        }
        val id = FragmentResults.open(asker)
        HackUtil.attachFragmentArg(fragment, MBFragment.ARG_REQUEST_ID, id)
        showFragment(fragment)
        return id
    }

    /** Shows [dialog] over the screens; it closes itself. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment)
    {
        perform { _, manager ->
            if (dialog.isAdded) return@perform
            dialog.show(manager, "${dialog.javaClass.simpleName}#${UUID.randomUUID()}")
        }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Closing
    /* ****************************************************************************************** */
    /**
     * Closes the top screen, asking it first when it is an [OnFragmentBackListener]. Returns false
     * when there is nothing to go back to (no screen, or the root one and it does not handle back
     * itself), so the activity may do what back does at its root.
     */
    @JvmStatic
    fun handleBackPressed(): Boolean
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mainHandler.post { handleBackPressed() }
            return true
        }
        val top = FullScreenContainerDialog.getInstance()?.currentFragment ?: stack.lastOrNull() ?: return false
        return goBackFrom(top)
    }

    /**
     * Closes [fragment] the way back does: a back listener is asked first. Closing the root
     * screen this way finishes the activity; without a listener it is left to the caller (false).
     */
    @JvmStatic
    fun goBackFrom(fragment: Fragment): Boolean
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mainHandler.post { goBackFrom(fragment) }
            return true
        }
        val inStack = stack.contains(fragment)
        val isOnlyScreen = inStack && stack.size == 1
        if (!(fragment is OnFragmentBackListener) && isOnlyScreen)
            return false

        // The listener may run the action later (after a dialog), or more than once: it closes
        // the screen once, and only if it is still open.
        val done = AtomicBoolean(false)
        val leave = MNAction {
            if (!done.compareAndSet(false, true)) return@MNAction
            when
            {
                !stack.contains(fragment) -> if (!inStack) removeFragment(fragment)
                stack.size == 1 -> activity?.finish()
                else -> removeFragment(fragment)
            }
        }
        if (fragment is OnFragmentBackListener)
            fragment.onBack(leave)
        else
            leave.run()
        return true
    }

    /**
     * Closes [fragment] without asking it. The screen below, if [fragment] was on top, comes
     * back (see the class comment). A fragment outside the stack is taken away from wherever it
     * is (a dialog is dismissed).
     */
    @JvmStatic
    fun removeFragment(fragment: Fragment)
    {
        perform(allowStateLoss = true) { _, manager ->
            val index = stack.indexOf(fragment)
            if (index < 0)
            {
                removeOutsideStack(fragment)
                return@perform
            }
            val wasTop = index == stack.lastIndex
            stack.removeAt(index)

            val transaction = manager.beginTransaction().setReorderingAllowed(true).remove(fragment)
            val newTop = if (wasTop) stack.lastOrNull() else null
            if (newTop != null)
            {
                transaction.show(newTop)
                transaction.setMaxLifecycle(newTop, Lifecycle.State.RESUMED)
                transaction.runOnCommit { onBackOnTop(newTop) }
            }
            commit(transaction, manager)
        }
    }

    /** Closes every screen above the root one. */
    @JvmStatic
    fun popToRoot()
    {
        perform(allowStateLoss = true) { _, manager ->
            if (stack.size <= 1) return@perform
            val root = stack.first()
            val transaction = manager.beginTransaction().setReorderingAllowed(true)
            stack.drop(1).forEach { transaction.remove(it) }
            stack.retainAll(listOf(root))
            transaction.show(root)
            transaction.setMaxLifecycle(root, Lifecycle.State.RESUMED)
            transaction.runOnCommit { onBackOnTop(root) }
            commit(transaction, manager)
        }
    }

    // A screen's model names what it shows; a model that cannot be built yet does not stop the
    // screen from being shown.
    private fun describe(fragment: Fragment): String =
        (fragment as? MBFragment)?.let { runCatching { it.fragmentModel.toString() }.getOrNull() }
            ?: fragment.javaClass.simpleName

    private fun removeOutsideStack(fragment: Fragment)
    {
        val container = fragment.parentFragment as? BaseContainerDialog
        when
        {
            // A popup in the sheet: the top one goes back a screen (closing the sheet when it
            // was the only one); one further down is only taken out.
            container != null && container.topFragment === fragment ->
                BaseContainerDialog.completeNavigateBackward(container, null)
            container != null -> fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            fragment is DialogFragment -> fragment.dismissAllowingStateLoss()
            fragment.isAdded -> fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            else -> Timber.d("%s is not shown", fragment.javaClass.simpleName)
        }
    }

    private fun onBackOnTop(fragment: Fragment)
    {
        val intent = returnIntent ?: Intent()
        returnIntent = null
        if (fragment is MBFragment)
        {
            fragment.onUpdateFragmentView(intent)
            fragment.onMainFragmentResume()
        }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Queries
    /* ****************************************************************************************** */
    /** Whether [fragment] has a screen below it to go back to. */
    @JvmStatic
    fun canGoBackFrom(fragment: Fragment): Boolean = stack.indexOf(fragment) > 0

    /** The screen with [tag], in the stack, in the full-screen sheet or anywhere in the activity. */
    @JvmStatic
    fun findFragmentByTag(tag: String): MBFragment? =
        (stack.firstOrNull { it.tag == tag }
            ?: FullScreenContainerDialog.getInstance()?.takeIf { it.isAdded }?.childFragmentManager?.findFragmentByTag(tag)
            ?: activity?.supportFragmentManager?.findFragmentByTag(tag)) as? MBFragment
    /* ****************************************************************************************** */
    // endregion

    // region Commands
    /* ****************************************************************************************** */
    private fun carryOut(command: Any)
    {
        if (command !is NavigationCommand)
        {
            Timber.w("Not a navigation command: %s", command)
            return
        }
        Timber.d("Navigation command: %s", command)
        if (command.showLoading)
        {
            // The spinner goes up first and is drawn before the command's work holds the main
            // thread; the runnable closes it and then carries the command out.
            LoadingDialog.showDark()
            mainHandler.post { runCommand(command, CommandRunnable(command, 0)) }
        }
        else
            runCommand(command, command.action)
    }

    private fun runCommand(command: NavigationCommand, action: MNAction)
    {
        try
        {
            action.run()
        }
        catch (e: Exception)
        {
            Timber.w(e, "Navigation command %s failed", command.javaClass.simpleName)
            LoadingDialog.close()
            command.onError.accept(CommandError.genericError())
        }
    }
    /* ****************************************************************************************** */
    // endregion
}
