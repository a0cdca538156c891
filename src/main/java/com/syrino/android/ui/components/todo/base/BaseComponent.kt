package com.syrino.android.ui.components.todo.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.content.ContextCompat
import com.syrino.android.contexts.MBApplication
import java.lang.ref.WeakReference

/**
 * One piece of a screen: a view that shows a model [M]. [C] is the concrete component, so the
 * fluent setters (`withTopMarginRes(...)` and the like) can be chained on it.
 *
 * How a component gets its view:
 * - it is built with its model and has no view; a host calls [createView], which inflates
 *   [getLayoutResource] against the parent (without adding it: the host adds the returned view),
 *   or hands it an existing view through [attachRootView];
 * - on attaching a view, the component starts listening for clicks (see [attachViewClickListener]),
 *   runs [onInitializeLayout] once for that view, starts listening to its model, and renders;
 * - rendering ([renderView]) brings the view in line with the model: visibility (a gone model
 *   hides it and skips the rest), the margins and padding the host asked for, then
 *   [onRenderLayout], [onPopulateView] and [onShowSpinner];
 * - whenever the model is marked dirty ([BaseComponentModel.markDirty]) the view renders again, on
 *   the main thread;
 * - [onComponentViewAttached] and [onComponentViewDetached] bracket the time the view is on screen
 *   (attached to the component and to a window), so components hold listeners, players or
 *   microphones only while they can be seen; a recycled list row is detached, too.
 */
abstract class BaseComponent<C : BaseComponent<C, M>, M : BaseComponentModel<*>>(val model: M)
{
    private var root: View? = null

    // The parent the view was last created for: it decides the type of layout parameters (and so
    // whether gravity can be set) before the host has added the view. Weak, as it belongs to a
    // screen that may go away while the component lives on in a model or a cache.
    private var hostParentRef: WeakReference<ViewGroup>? = null

    // The views whose taps go to the model's click handler.
    private val clickViews = LinkedHashMap<View, ClickWiring>()

    private var isViewAttachedDispatched = false
    private var isRendering = false

    // Margins and padding asked for by the host, as dimension resources: left, top, right,
    // bottom; null leaves that side as the layout has it.
    private val marginRes = arrayOfNulls<Int>(4)
    private val paddingRes = arrayOfNulls<Int>(4)

    /** One instance, so it can be removed from the model again. */
    private val dirtyHandler: (Any?) -> Unit = { onModelDirty() }

    private val clickListener = View.OnClickListener { view -> model.onClickHandler?.invoke(view) }

    private val windowListener = object : View.OnAttachStateChangeListener
    {
        override fun onViewAttachedToWindow(v: View) = dispatchViewAttached()

        override fun onViewDetachedFromWindow(v: View) = dispatchViewDetached()
    }

    @Suppress("UNCHECKED_CAST")
    protected val self: C
        get() = this as C

    /** The component's view; reading it before the component has one throws. */
    val rootView: View
        get() = root ?: throw IllegalStateException("${javaClass.simpleName} has no root view yet")

    fun hasRootView(): Boolean = root != null

    /**
     * The context to resolve resources against: the view's own (with its theme) once there is a
     * view, else the parent's it is being created for, else the application's.
     */
    val viewContext: Context
        get() = root?.context ?: hostParentRef?.get()?.context ?: MBApplication.context

    /** The colours of the space, network or card this component is shown in; see [ThemeContext]. */
    val themeContext: ThemeContext
        get() = model.themeContext

    // region Hooks
    /* ****************************************************************************************** */
    /** The layout [createView] inflates; components that build their view in code return 0. */
    @LayoutRes
    abstract fun getLayoutResource(): Int

    /** Runs once for each root view, before the first render: look up views, wire listeners. */
    abstract fun onInitializeLayout(view: View)

    /** Applies the model's layout and style to the view; runs before [onPopulateView]. */
    abstract fun onRenderLayout()

    /** Fills the view with the model's content. */
    abstract fun onPopulateView()

    /** Shows or hides the component's busy state; called on every render with the model's. */
    open fun onShowSpinner(busy: Boolean)
    {
    }

    /** The view is now on screen: start listening to whatever feeds it. */
    @CallSuper
    open fun onComponentViewAttached()
    {
    }

    /** The view left the screen (or the component): stop what [onComponentViewAttached] began. */
    @CallSuper
    open fun onComponentViewDetached()
    {
    }

    /**
     * Makes the root view for [createView]; by default inflates [getLayoutResource] with the
     * parent's layout parameters, without adding it to the parent.
     */
    protected open fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(getLayoutResource(), parent, false)
    /* ****************************************************************************************** */
    // endregion

    // region View
    /* ****************************************************************************************** */
    /**
     * Creates the component's view for [parent], attaches and renders it, and returns it. The
     * caller adds the view to the parent.
     */
    fun createView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        hostParentRef = WeakReference(parent)
        val view = onCreateView(inflater, parent)
        attachRootView(view)
        return view
    }

    /**
     * Makes [view] the component's root view (see the class comment). Attaching the view it
     * already has only renders it again.
     */
    open fun attachRootView(view: View)
    {
        if (root === view)
        {
            renderView()
            return
        }
        if (root != null)
            detachRootView()

        root = view
        // The root listens first, so onInitializeLayout may take it back with
        // detachRootViewClickListener. A view that came with a click listener of its own keeps it.
        if (!view.hasOnClickListeners())
            listenForClicks(view, explicit = false)

        onInitializeLayout(view)

        // Views that the layout marks clickable and that onInitializeLayout left without a
        // listener of their own report their taps to the model as well.
        if (view is ViewGroup)
            listenToClickableDescendants(view)

        // Listening starts after initialisation, so a handler set up there does not render a
        // half-initialised view; the first render follows right below.
        model.addOnDirtyHandler(dirtyHandler)
        view.addOnAttachStateChangeListener(windowListener)
        renderView()
        if (view.isAttachedToWindow)
            dispatchViewAttached()
    }

    /**
     * Lets go of the root view: ends the on-screen period, stops listening to the model and
     * unwires the click listener. The view itself is left where it is.
     */
    open fun detachRootView()
    {
        val view = root ?: return
        dispatchViewDetached()
        view.removeOnAttachStateChangeListener(windowListener)
        model.removeOnDirtyHandler(dirtyHandler)
        for (clickView in clickViews.keys.toList())
            unwireClick(clickView)
        clickViews.clear()
        root = null
    }

    /**
     * Adds the component's view to [parent] (at [index], or last): its current view if it has one
     * (taken out of wherever it was), else a new one from [createView]. Returns the view.
     */
    internal fun hostIn(parent: ViewGroup, index: Int = -1): View
    {
        val existing = root
        if (existing == null)
        {
            val created = createView(LayoutInflater.from(parent.context), parent)
            parent.addView(created, index)
            return created
        }

        hostParentRef = WeakReference(parent)
        // A compose view from a screen view that is gone composes again under the new one: its
        // composition and inner view belong to the old view's lifecycle.
        if (!existing.isAttachedToWindow)
            (existing as? AbstractComposeView)?.run { disposeComposition(); removeAllViews() }
        (existing.parent as? ViewGroup)?.removeView(existing)
        parent.addView(existing, index)
        // Renders again, as margins and alignment take the new parent's kind of layout parameters.
        renderView()
        return existing
    }

    /**
     * Brings the view in line with the model. Does nothing without a view. A model marked dirty
     * while this runs (by the component's own hooks) does not start another render.
     */
    fun renderView()
    {
        val view = root ?: return
        if (isRendering) return
        isRendering = true
        try
        {
            // A hidden component skips the rest: a model is often incomplete while it is hidden,
            // and show() renders it in full.
            view.visibility = if (model.isGone) View.GONE else View.VISIBLE
            if (model.isGone) return

            applyMargins(view)
            applyPadding(view)
            syncClickListeners()
            onRenderLayout()
            onPopulateView()
            onShowSpinner(model.isBusy)
        }
        finally
        {
            isRendering = false
        }
    }

    /** Renders the view (and, for components that host others, theirs) from the model now. */
    open fun renderAndPopulate()
    {
        renderView()
    }

    private fun onModelDirty()
    {
        // Views may only be touched on the main thread; models are marked dirty from callbacks on
        // any thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            renderView()
        else
            mainHandler.post { renderView() }
    }

    private fun dispatchViewAttached()
    {
        if (isViewAttachedDispatched || root == null) return
        isViewAttachedDispatched = true
        onComponentViewAttached()
    }

    private fun dispatchViewDetached()
    {
        if (!isViewAttachedDispatched) return
        isViewAttachedDispatched = false
        onComponentViewDetached()
    }

    /** A typed binding of the root view, remade whenever the root view changes; use with `by`. */
    fun <B> bind(binder: (View) -> B): AutoComponentViewBinding<C, B> = AutoComponentViewBinding(self, binder)
    /* ****************************************************************************************** */
    // endregion

    // region Clicks
    /* ****************************************************************************************** */
    /**
     * Sends taps on [view] to the model's click handler. The view is only made clickable while
     * the model has a handler, so that without one taps still reach the views behind it.
     */
    fun attachViewClickListener(view: View)
    {
        listenForClicks(view, explicit = true)
    }

    /** Stops the root view from reporting taps, for components that handle taps per child view. */
    fun detachRootViewClickListener()
    {
        val view = root ?: return
        if (clickViews.containsKey(view))
        {
            unwireClick(view)
            clickViews.remove(view)
        }
    }

    private fun listenForClicks(view: View, explicit: Boolean)
    {
        clickViews.getOrPut(view) { ClickWiring(explicit) }
        syncClickListener(view)
    }

    private fun listenToClickableDescendants(group: ViewGroup)
    {
        for (i in 0 until group.childCount)
        {
            val child = group.getChildAt(i)
            if (child.isClickable && !child.hasOnClickListeners() && !clickViews.containsKey(child))
                listenForClicks(child, explicit = false)
            if (child is ViewGroup)
                listenToClickableDescendants(child)
        }
    }

    private fun syncClickListeners()
    {
        for (view in clickViews.keys)
            syncClickListener(view)
    }

    private fun syncClickListener(view: View)
    {
        val wiring = clickViews[view] ?: return
        val wired = wiring.wasClickable != null
        if (model.onClickHandler != null && !wired)
        {
            // A view found by the component that has since been given a listener of its own
            // keeps that one.
            if (!wiring.explicit && view.hasOnClickListeners()) return
            wiring.wasClickable = view.isClickable
            view.setOnClickListener(clickListener)
        }
        else if (model.onClickHandler == null && wired)
            unwireClick(view)
    }

    private fun unwireClick(view: View)
    {
        val wiring = clickViews[view] ?: return
        val wasClickable = wiring.wasClickable ?: return
        view.setOnClickListener(null)
        view.isClickable = wasClickable
        wiring.wasClickable = null
    }

    /**
     * How the component listens to one view: [explicit] when a subclass asked for it;
     * [wasClickable] is the view's clickability before the component wired it, null while not
     * wired.
     */
    private class ClickWiring(val explicit: Boolean)
    {
        var wasClickable: Boolean? = null
    }
    /* ****************************************************************************************** */
    // endregion

    // region Resources
    /* ****************************************************************************************** */
    @ColorInt
    fun resolveColor(@ColorRes res: Int): Int = ContextCompat.getColor(viewContext, res)

    /** The dimension in pixels, unrounded. */
    fun resolveDimen(@DimenRes res: Int): Float = viewContext.resources.getDimension(res)

    fun resolveString(@StringRes res: Int, vararg formatArgs: Any?): String =
        // Without arguments the string is taken as is, so a literal '%' in it is not read as a
        // format.
        if (formatArgs.isEmpty()) viewContext.getString(res) else viewContext.getString(res, *formatArgs)
    /* ****************************************************************************************** */
    // endregion

    // region Margins and padding
    /* ****************************************************************************************** */
    fun withLeftMarginRes(@DimenRes res: Int): C = withMarginsRes(res, null, null, null)

    fun withTopMarginRes(@DimenRes res: Int): C = withMarginsRes(null, res, null, null)

    fun withRightMarginRes(@DimenRes res: Int): C = withMarginsRes(null, null, res, null)

    fun withBottomMarginRes(@DimenRes res: Int): C = withMarginsRes(null, null, null, res)

    fun withHorizontalMarginsRes(@DimenRes res: Int): C = withMarginsRes(res, null, res, null)

    fun withVerticalMarginRes(@DimenRes res: Int): C = withMarginsRes(null, res, null, res)

    /** Sets the given sides' margins of the root view; a null side keeps its earlier value. */
    fun withMarginsRes(@DimenRes left: Int?, @DimenRes top: Int?, @DimenRes right: Int?, @DimenRes bottom: Int?): C
    {
        setSides(marginRes, left, top, right, bottom)
        root?.let { applyMargins(it) }
        return self
    }

    fun withPaddingRes(@DimenRes res: Int): C = withPaddingsRes(res, res, res, res)

    fun withHorizontalPaddingRes(@DimenRes res: Int): C = withPaddingsRes(res, null, res, null)

    fun withVerticalPaddingRes(@DimenRes res: Int): C = withPaddingsRes(null, res, null, res)

    private fun withPaddingsRes(left: Int?, top: Int?, right: Int?, bottom: Int?): C
    {
        setSides(paddingRes, left, top, right, bottom)
        root?.let { applyPadding(it) }
        return self
    }

    private fun setSides(sides: Array<Int?>, left: Int?, top: Int?, right: Int?, bottom: Int?)
    {
        left?.let { sides[0] = it }
        top?.let { sides[1] = it }
        right?.let { sides[2] = it }
        bottom?.let { sides[3] = it }
    }

    private fun applyMargins(view: View)
    {
        if (marginRes.all { it == null }) return
        val resources = view.resources
        updateRootLayoutParams { params ->
            marginRes[0]?.let { params.leftMargin = resources.getDimensionPixelSize(it) }
            marginRes[1]?.let { params.topMargin = resources.getDimensionPixelSize(it) }
            marginRes[2]?.let { params.rightMargin = resources.getDimensionPixelSize(it) }
            marginRes[3]?.let { params.bottomMargin = resources.getDimensionPixelSize(it) }
        }
    }

    private fun applyPadding(view: View)
    {
        if (paddingRes.all { it == null }) return
        val resources = view.resources
        view.setPadding(
            paddingRes[0]?.let { resources.getDimensionPixelSize(it) } ?: view.paddingLeft,
            paddingRes[1]?.let { resources.getDimensionPixelSize(it) } ?: view.paddingTop,
            paddingRes[2]?.let { resources.getDimensionPixelSize(it) } ?: view.paddingRight,
            paddingRes[3]?.let { resources.getDimensionPixelSize(it) } ?: view.paddingBottom
        )
    }

    /**
     * Changes the root view's layout parameters through [change], first turning them into the
     * kind its parent (or the parent it is being created for) uses, so that margins and gravity
     * survive being added. A view without any gets full width and its content's height.
     */
    protected fun updateRootLayoutParams(change: (ViewGroup.MarginLayoutParams) -> Unit)
    {
        val view = root ?: return
        val current = view.layoutParams
        val params: ViewGroup.MarginLayoutParams = when (view.parent as? ViewGroup ?: hostParentRef?.get())
        {
            is LinearLayout -> current as? LinearLayout.LayoutParams ?: when (current)
            {
                null -> LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                is ViewGroup.MarginLayoutParams -> LinearLayout.LayoutParams(current)
                else -> LinearLayout.LayoutParams(current)
            }
            is FrameLayout -> current as? FrameLayout.LayoutParams ?: when (current)
            {
                null -> FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                is ViewGroup.MarginLayoutParams -> FrameLayout.LayoutParams(current)
                else -> FrameLayout.LayoutParams(current)
            }
            else -> current as? ViewGroup.MarginLayoutParams ?: when (current)
            {
                null -> ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                else -> ViewGroup.MarginLayoutParams(current)
            }
        }
        change(params)
        view.layoutParams = params
    }

    /**
     * Sets the root view's gravity within its parent, where the parent's layout parameters have
     * one (linear and frame layouts).
     */
    protected fun setRootLayoutGravity(gravity: Int)
    {
        updateRootLayoutParams { params ->
            when (params)
            {
                is LinearLayout.LayoutParams -> params.gravity = gravity
                is FrameLayout.LayoutParams -> params.gravity = gravity
            }
        }
    }
    /* ****************************************************************************************** */
    // endregion

    private companion object
    {
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
