package com.syrino.android.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * The base of every screen. A screen is shown with [show] (or through [FragmentNavigator]), which
 * stacks it in the main container; it leaves with [goBack] or the back key.
 *
 * What it adds to a fragment:
 * - navigation traits the navigator and the title bar ask about ([isPopupNavigation],
 *   [hasDrawerButton], [canSwipeToDismiss], [canNavigate], [canScrollUp] / [canScrollDown]);
 * - results between screens: a screen opened with [FragmentNavigator.showFragmentForResult] has a
 *   [requestID], answers with [postOrUpdateResult], and the screen that asked gets the answer in
 *   [onFragmentResult] once the answering screen has closed;
 * - view updates: when the screen comes back to the top, the navigator calls
 *   [onUpdateFragmentView] with the return intent of the screen that closed;
 * - small lifetime-bound helpers: delayed and posted work, local broadcasts and activity results
 *   end with the screen, and it is the [SubscriptionHandler] for work started on its behalf.
 */
open class MBFragment : Fragment(), SubscriptionHandler
{
    private val mainHandler = Handler(Looper.getMainLooper())

    // Delayed and posted work, removed when the screen is destroyed so none of it touches a
    // screen that is gone.
    private val scheduled = mutableListOf<Runnable>()

    private val broadcastReceivers = mutableListOf<BroadcastReceiver>()

    private var activityResultHandler: MNTriConsumer<Int?, Int?, Intent?>? = null

    // Set when a view update was asked for while the view could not take it; done on resume.
    private var isViewUpdatePending = false

    /**
     * The id of the request this screen answers, when it was opened for a result; empty
     * otherwise (results posted under an empty id reach nobody).
     */
    val requestID: String
        get() = arguments?.getString(ARG_REQUEST_ID).orEmpty()

    /** The tag of the screen that was on top when the navigator showed this one; empty if none. */
    val parentTag: String
        get() = arguments?.getString(ARG_PARENT_TAG).orEmpty()

    /** Built on first use from [onCreateFragmentModel]. */
    val fragmentModel: FragmentModel by lazy { onCreateFragmentModel() }

    /**
     * Whether the screen may be swiped away by a host that supports it (a popup container);
     * screens turn it off while a swipe would lose work.
     */
    open var canSwipeToDismiss: Boolean = true

    /**
     * Whether the screen holds changes that leaving would lose. While it does, hosts do not let
     * it be swiped away ([canNavigate]).
     */
    open var isDirty: Boolean = false

    /** The context to build views and resolve resources with: the view's, else the host's. */
    val viewContext: Context
        get() = view?.context ?: requireContext()

    // region Navigation traits
    /* ****************************************************************************************** */
    /**
     * True for screens shown as popups (over the screen that opened them, closed with a dismiss
     * rather than a back arrow when nothing is under them in their container).
     */
    open fun isPopupNavigation(): Boolean = false

    /**
     * Whether the title bar shows the drawer button instead of back: for screens with nothing to
     * go back to (the navigation root, or a screen hosted inside another one such as a tab).
     */
    open fun hasDrawerButton(): Boolean =
        (!isPopupNavigation() || parentFragment is MainContainerFragment) && !FragmentNavigator.canGoBackFrom(this) && parentFragment !is BaseContainerDialog

    /** Whether leaving by a gesture is allowed right now; not while there are unsaved changes. */
    open fun canNavigate(): Boolean = !isDirty

    /** Whether the drawer forgets its selected entry when this screen pauses. */
    open fun shouldUnselectDrawerOnPause(): Boolean = true

    /** Whether the content can scroll further up (towards its start). */
    open fun canScrollUp(): Boolean = view?.canScrollVertically(-1) ?: false

    /** Whether the content can scroll further down (towards its end). */
    open fun canScrollDown(): Boolean = view?.canScrollVertically(1) ?: false

    /** Whether the view exists and belongs to a screen that is still shown. */
    open fun isViewAvailable(): Boolean = isAdded && !isRemoving && view != null

    /** Shows this screen on top of the others. */
    fun show()
    {
        FragmentNavigator.showFragment(this)
    }

    /** Leaves this screen the way the back key does: it may still hold back ([onBack]). */
    fun goBack()
    {
        FragmentNavigator.goBackFrom(this)
    }

    /**
     * Takes this screen away without a back transition or asking it, for a screen that is being
     * replaced by where it led (a deep link it opened), or that cannot go on.
     */
    fun switchBetweenTransition()
    {
        FragmentNavigator.removeFragment(this)
    }
    /* ****************************************************************************************** */
    // endregion

    // region Results and view updates
    /* ****************************************************************************************** */
    /**
     * The answer to a request this screen made with [FragmentNavigator.showFragmentForResult]:
     * [requestId] is the id that call returned.
     */
    open fun onFragmentResult(requestId: String, result: Serializable?)
    {
        Timber.d("%s got result [%s]", javaClass.simpleName, requestId)
    }

    /**
     * The screen is on top again: [intent] carries what the screen that closed left for it
     * ([FragmentNavigator.returnIntent]), or nothing. Subclasses refresh what may have changed
     * meanwhile.
     */
    open fun onUpdateFragmentView(intent: Intent)
    {
        isViewUpdatePending = false
    }

    /**
     * Refreshes the view ([onUpdateFragmentView]) now if it is available, else as soon as the
     * screen resumes.
     */
    fun updateViewIfReady()
    {
        if (isViewAvailable())
            onUpdateFragmentView(Intent())
        else
            isViewUpdatePending = true
    }

    /** The screen came back to the top of the navigator after the screens above it closed. */
    open fun onMainFragmentResume()
    {
        Timber.d("%s is on top again", javaClass.simpleName)
    }

    /** The model describing this screen; subclasses attach the data they show to it. */
    open fun onCreateFragmentModel(): FragmentModel = FragmentModel(javaClass.simpleName)
    /* ****************************************************************************************** */
    // endregion

    // region Arguments
    /* ****************************************************************************************** */
    /**
     * The argument under [key], or [default] when there is none. The default's class is no test of
     * the value: a callback default (one implementation) stands for any callback of its type.
     */
    fun <T> getArgumentSafe(key: String, default: T): T
    {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return (arguments?.get(key) ?: return default) as T
    }

    /** Adds the arguments the block names with `"key" to value`, and returns the screen. */
    fun withArgs(block: ArgumentsBuilder.() -> Unit): MBFragment
    {
        ArgumentsBuilder(this).block()
        return this
    }

    /** Adds [args] to the screen's arguments, and returns the screen. */
    fun withArguments(vararg args: Pair<String, Any?>): MBFragment
    {
        for ((key, value) in args)
            HackUtil.attachFragmentArg(this, key, value)
        return this
    }

    /** The receiver of [withArgs]: each `"key" to value` in it becomes an argument. */
    class ArgumentsBuilder internal constructor(private val fragment: Fragment)
    {
        infix fun String.to(value: Any?)
        {
            HackUtil.attachFragmentArg(fragment, this, value)
        }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Work bound to the screen
    /* ****************************************************************************************** */
    /** Runs [action] on the main thread while the screen is still there. */
    fun runAction(action: MNAction)
    {
        post { action.run() }
    }

    /**
     * Runs [action] on the main thread after the work already queued there (a pending layout
     * pass, for one), unless the screen has gone by then.
     */
    fun post(action: () -> Unit)
    {
        schedule(Runnable(action), 0L)
    }

    /** Runs [action] after [delayMillis], unless the screen has gone by then. */
    fun runWithDelay(action: Runnable, delayMillis: Long)
    {
        schedule(action, delayMillis)
    }

    fun runWithDelay(delayMillis: Long, action: () -> Unit)
    {
        schedule(Runnable(action), delayMillis)
    }

    private fun schedule(action: Runnable, delayMillis: Long)
    {
        val wrapper = object : Runnable
        {
            override fun run()
            {
                scheduled.remove(this)
                if (!isAdded) return
                try
                {
                    action.run()
                }
                catch (e: Exception)
                {
                    Timber.e(e, "Scheduled work of %s failed", this@MBFragment.javaClass.simpleName)
                }
            }
        }
        scheduled.add(wrapper)
        mainHandler.postDelayed(wrapper, delayMillis)
    }

    /**
     * Calls [onReceive] for each local broadcast (LocalBroadcastManager) with [action] until
     * the screen is destroyed.
     */
    fun addBroadcastObserver(action: String, onReceive: (Intent) -> Unit)
    {
        val receiver = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context, intent: Intent)
            {
                onReceive(intent)
            }
        }
        broadcastReceivers.add(receiver)
        LocalBroadcastManager.getInstance(requireContext().applicationContext)
            .registerReceiver(receiver, IntentFilter(action))
    }

    /**
     * Receives the results of the activities this screen starts (request code, result code,
     * data); null stops.
     */
    fun setActivityResultHandler(handler: MNTriConsumer<Int?, Int?, Intent?>?)
    {
        activityResultHandler = handler
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.accept(requestCode, resultCode, data)
    }
    /* ****************************************************************************************** */
    // endregion

    // region Resources
    /* ****************************************************************************************** */
    @ColorInt
    fun resolveColor(@ColorRes res: Int): Int = ContextCompat.getColor(viewContext, res)

    /** The dimension in whole pixels. */
    fun resolveDimen(@DimenRes res: Int): Int = viewContext.resources.getDimensionPixelSize(res)

    fun resolveString(@StringRes res: Int, vararg formatArgs: Any?): String =
        // Without arguments the string is taken as is, so a literal '%' is not read as a format.
        if (formatArgs.isEmpty()) viewContext.getString(res) else viewContext.getString(res, *formatArgs)
    /* ****************************************************************************************** */
    // endregion

    // region Lifecycle
    /* ****************************************************************************************** */
    override fun onResume()
    {
        super.onResume()
        if (isViewUpdatePending)
            onUpdateFragmentView(Intent())
    }

    override fun onDestroy()
    {
        for (runnable in scheduled)
            mainHandler.removeCallbacks(runnable)
        scheduled.clear()

        if (broadcastReceivers.isNotEmpty())
        {
            val manager = LocalBroadcastManager.getInstance(requireContext().applicationContext)
            broadcastReceivers.forEach { manager.unregisterReceiver(it) }
            broadcastReceivers.clear()
        }

        // A screen closing for good answers the request it was opened for; one only being
        // rebuilt (the activity made anew, by a rotation or after the system destroyed it) keeps
        // it open for its next instance.
        val id = requestID
        if (id.isNotEmpty() && activity?.let { it.isDestroyed && !it.isFinishing } != true)
            FragmentResults.complete(id) { tag -> FragmentNavigator.findFragmentByTag(tag) }

        super.onDestroy()
    }
    /* ****************************************************************************************** */
    // endregion

    companion object
    {
        /** Argument: the id of the request the screen answers. */
        internal const val ARG_REQUEST_ID = "mb:request_id"

        /** Argument: the tag of the screen that was on top when this one was shown. */
        internal const val ARG_PARENT_TAG = "mb:parent_tag"

        /** Ends request [requestId] without an answer: the screen that asked gets nothing. */
        @JvmStatic
        fun cancelPendingRequest(requestId: String)
        {
            FragmentResults.cancel(requestId)
        }

        /**
         * Answers request [requestId] with [result]; a later answer replaces it. The screen that
         * asked gets it when the answering screen closes.
         */
        @JvmStatic
        fun postOrUpdateResult(requestId: String, result: Serializable?)
        {
            FragmentResults.post(requestId, result)
        }
    }
}
