package com.syrino.android.ui.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.ui.fragments.MBFragment
import kotlin.math.abs
import kotlin.math.max

/**
 * The full-screen sheet that "popup navigation" screens are shown in, over the app's own screens:
 * a stack of screens ([BaseContainerDialog]) on a white sheet with a short top bar (a drag
 * handle). The member closes it with back on its first screen, or by dragging or flinging the
 * sheet off the screen while the screen in it is scrolled to its top.
 *
 * At most one is showing at a time ([getInstance]); [showFragment] pushes onto it, or opens it.
 * Closing it asks the top screen first (see [dismissIfShowing]) unless forced.
 */
class FullScreenContainerDialog : BaseContainerDialog()
{
    /** Raw Y of the last touch-down on the sheet; a fling without its first event measures from it. */
    @JvmField
    var touchDownY: Float = 0f

    /** Raw Y where the current drag started; the sheet follows the finger from here. */
    @JvmField
    var initialTouchY: Float = 0f

    /** Whether the member may drag or fling the sheet away; screens turn it off while busy. */
    var isDismissEnabled: Boolean = true

    // A close was asked for and waits for the top screen to agree; cancelDismissIfShowing drops it.
    private var isDismissPending = false

    // Closing has begun (the sheet is sliding out); later requests are ignored.
    private var isClosing = false

    private var isTopBarOverContainer = false

    private var sheet: FrameLayout? = null
    private var screens: FrameLayout? = null
    private var topBar: View? = null

    override val windowTheme: Int = android.R.style.Theme_Material_Light_NoActionBar

    /** The screen on top of the dialog's stack, when it is one of the app's screens. */
    val currentFragment: MBFragment?
        get() = topFragment as? MBFragment

    /**
     * Whether a downward drag may take the sheet away now: dismissal is on, the sheet is not
     * closing, and the top screen lets itself be left by a gesture (no unsaved changes, swiping
     * not turned off) and is scrolled to its top.
     */
    private fun canDragToDismiss(): Boolean
    {
        if (!isDismissEnabled || isClosing) return false
        val screen = currentFragment
        if (screen != null && !(screen.canNavigate() && screen.canSwipeToDismiss)) return false
        // The screen's own answer covers content it scrolls itself (a body scroll); the view walk
        // covers lists and web views inside it.
        return !(screen?.canScrollUp() ?: false) && !canScrollUp(screens)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        instance = this
    }

    override fun onStart()
    {
        super.onStart()
        // Full screen, with a clear window: the sheet draws its own white and the dim behind it
        // fades while it is dragged.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        if (instance === this) instance = null
    }

    override fun onWrapContainer(inflater: LayoutInflater, container: FrameLayout): View
    {
        val context = inflater.context
        val barHeight = context.resources.getDimensionPixelSize(R.dimen.dialogs_top_bar_height)

        val bar = FrameLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // The drag handle: a short rounded grey line in the bar's middle.
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    cornerRadius = resources.getDimension(R.dimen.dialogs_handle_height)
                    setColor(ContextCompat.getColor(context, R.color.grey_6))
                }
            }, FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dialogs_handle_width),
                resources.getDimensionPixelSize(R.dimen.dialogs_handle_height),
                Gravity.CENTER
            ))
        }
        val content = FrameLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP))
        }
        val root = SwipeLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.black_alpha50))
            addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        sheet = content
        screens = container
        topBar = bar
        applyTopBarPlacement()
        return root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        sheet = null
        screens = null
        topBar = null
    }

    /**
     * Lays the top bar over the screen instead of above it, clear, so dark content at the top of
     * the screen runs up to the sheet's edge; false (the default) puts the screen below a white bar.
     */
    fun setTopBarOverContainer(over: Boolean)
    {
        isTopBarOverContainer = over
        applyTopBarPlacement()
    }

    private fun applyTopBarPlacement()
    {
        val bar = topBar ?: return
        val container = screens ?: return
        bar.setBackgroundColor(
            if (isTopBarOverContainer) Color.TRANSPARENT
            else ContextCompat.getColor(bar.context, R.color.white)
        )
        val params = container.layoutParams as FrameLayout.LayoutParams
        val top = if (isTopBarOverContainer) 0 else bar.resources.getDimensionPixelSize(R.dimen.dialogs_top_bar_height)
        if (params.topMargin != top)
        {
            params.topMargin = top
            container.layoutParams = params
        }
    }

    /**
     * Slides the sheet out, up the screen for a positive [direction] and down for any other, and
     * closes the dialog once it is out; [immediate] closes it at once, without the slide.
     */
    fun dismissInDirection(direction: Int, immediate: Boolean)
    {
        if (isClosing) return
        isClosing = true
        isDismissPending = false
        val content = sheet
        val root = content?.parent as? View
        if (immediate || content == null || root == null || !content.isLaidOut)
        {
            dismissSafely()
            return
        }
        val target = if (direction > 0) -content.height.toFloat() else content.height.toFloat()
        content.animate()
            .translationY(target)
            .setDuration(SLIDE_DURATION_MS)
            .setListener(object : AnimatorListenerAdapter()
            {
                override fun onAnimationEnd(animation: Animator)
                {
                    dismissSafely()
                }
            })
            .start()
        root.animate().alpha(0f).setDuration(SLIDE_DURATION_MS).start()
    }

    /**
     * Asks the top screen whether the dialog may close, and closes it (sliding in [direction])
     * when it agrees; a screen that does not handle back agrees at once.
     */
    private fun requestDismiss(direction: Int)
    {
        if (isClosing) return
        val top = topFragment
        if (top is OnFragmentBackListener)
        {
            isDismissPending = true
            // The sheet returns while the screen decides (it may show a dialog of its own).
            settleSheet()
            top.onBack(MNAction {
                if (isDismissPending) dismissInDirection(direction, false)
            })
        }
        else
        {
            dismissInDirection(direction, false)
        }
    }

    /** Drops a close that waits for the top screen's answer, and puts a dragged sheet back. */
    private fun cancelDismiss()
    {
        isDismissPending = false
        if (!isClosing) settleSheet()
    }

    override fun closeContainer() = dismissInDirection(-1, false)

    private fun settleSheet()
    {
        sheet?.animate()?.translationY(0f)?.setDuration(SLIDE_DURATION_MS)?.setListener(null)?.start()
        (sheet?.parent as? View)?.animate()?.alpha(1f)?.setDuration(SLIDE_DURATION_MS)?.start()
    }

    /** Whether [view] or a shown view in it can still scroll towards its top. */
    private fun canScrollUp(view: View?): Boolean
    {
        if (view == null || view.visibility != View.VISIBLE) return false
        if (view.canScrollVertically(-1)) return true
        if (view is ViewGroup)
        {
            for (index in 0 until view.childCount)
            {
                if (canScrollUp(view.getChildAt(index))) return true
            }
        }
        return false
    }

    /**
     * The dialog's root: takes over a downward drag that starts while the screen is at its top,
     * moves the sheet with the finger, and on release closes the dialog when the sheet was
     * flung or dragged far enough, else puts it back.
     */
    private inner class SwipeLayout(context: Context) : FrameLayout(context)
    {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
        private var velocityTracker: VelocityTracker? = null
        private var isDragging = false

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean
        {
            when (event.actionMasked)
            {
                MotionEvent.ACTION_DOWN ->
                {
                    touchDownY = event.rawY
                    initialTouchY = event.rawY
                    isDragging = false
                }
                MotionEvent.ACTION_MOVE ->
                {
                    val movedDown = event.rawY - touchDownY
                    if (movedDown > touchSlop && canDragToDismiss())
                    {
                        isDragging = true
                        initialTouchY = event.rawY
                        velocityTracker = VelocityTracker.obtain()
                    }
                }
            }
            return isDragging
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean
        {
            if (!isDragging) return super.onTouchEvent(event)
            // Raw coordinates, as the sheet moves under the finger while it drags.
            val tracked = MotionEvent.obtain(event)
            tracked.setLocation(event.rawX, event.rawY)
            velocityTracker?.addMovement(tracked)
            tracked.recycle()
            val content = sheet ?: return false
            when (event.actionMasked)
            {
                MotionEvent.ACTION_MOVE ->
                {
                    val offset = max(0f, event.rawY - initialTouchY)
                    content.translationY = offset
                    alpha = 1f - (offset / max(1, content.height)).coerceIn(0f, 1f)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                {
                    isDragging = false
                    val tracker = velocityTracker
                    tracker?.computeCurrentVelocity(1000)
                    val velocityY = tracker?.yVelocity ?: 0f
                    tracker?.recycle()
                    velocityTracker = null
                    val flung = abs(velocityY) / maxFlingVelocity > FLING_FRACTION
                    val draggedFar = content.translationY > content.height * DRAG_FRACTION
                    if (event.actionMasked == MotionEvent.ACTION_UP && (flung || draggedFar))
                    {
                        // A fling up the screen sends the sheet out of the top.
                        requestDismiss(if (flung && velocityY < 0) 1 else -1)
                    }
                    else
                    {
                        settleSheet()
                    }
                }
            }
            return true
        }
    }

    companion object
    {
        private const val SLIDE_DURATION_MS = 200L

        // A fling closes the sheet above this share of the device's top fling speed.
        private const val FLING_FRACTION = 0.11f

        // A slow drag closes the sheet once it is pulled down this share of its height.
        private const val DRAG_FRACTION = 0.3f

        // The dialog showing now (or about to: it is set as soon as one is opened).
        private var instance: FullScreenContainerDialog? = null

        /** The full-screen dialog showing now, if any. */
        @JvmStatic
        fun getInstance(): FullScreenContainerDialog? = instance?.takeUnless { it.isClosing }

        /**
         * Shows [fragment] on top of the full-screen dialog, opening one when none is showing; the
         * way the navigator shows popup screens.
         */
        @JvmStatic
        @JvmOverloads
        fun showFragment(fragment: Fragment, tag: String? = null)
        {
            val showing = getInstance()
            if (showing != null)
            {
                showing.pushFragment(fragment, tag)
                return
            }
            val dialog = FullScreenContainerDialog()
            instance = dialog
            dialog.pushFragment(fragment, tag)
            dialog.show()
        }

        /**
         * Whether back from [fragment] stays in the full-screen dialog (another screen is under
         * it there) rather than closing the dialog.
         */
        @JvmStatic
        fun canNavigateBack(fragment: Fragment): Boolean
        {
            val dialog = getInstance() ?: return false
            return fragment.parentFragment === dialog && dialog.hasBackstack()
        }

        /**
         * Whether a full-screen dialog is showing with more than one screen in it. Not static for
         * Java: it would clash with the instance's own [BaseContainerDialog.hasBackstack].
         */
        fun hasBackstack(): Boolean = getInstance()?.hasBackstack() ?: false

        /** Closes the full-screen dialog, if one is showing, once its top screen agrees. */
        @JvmStatic
        fun dismissIfShowing()
        {
            getInstance()?.requestDismiss(-1)
        }

        /**
         * Closes the full-screen dialog, if one is showing, without asking its screens; [immediate]
         * skips the slide-out, for callers that navigate on at once.
         */
        @JvmStatic
        @JvmOverloads
        fun forceDismissIfShowing(immediate: Boolean = false)
        {
            getInstance()?.dismissInDirection(-1, immediate)
        }

        /** Drops a close of the full-screen dialog that still waits for its top screen. */
        @JvmStatic
        fun cancelDismissIfShowing()
        {
            getInstance()?.cancelDismiss()
        }
    }
}
