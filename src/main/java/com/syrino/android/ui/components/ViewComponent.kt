package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import timber.log.Timber

/**
 * Lets a view made in code (a web view, a camera preview, a spinner) take part in a screen made of
 * components: margins, alignment, showing and hiding go through the component, and the view
 * itself ([wrappedView]) stays the caller's to configure. The wrapped view is the component's root
 * view from the start.
 */
class ViewComponent<V : View>(view: V?) :
    BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel()),
    HorizontalAlignableComponent<ViewComponent<V>>
{
    private val view: V? = view

    /** Null until an alignment is set, so a view's own layout gravity is left alone. */
    private var horizontalAlignment: Int? = null

    /** The wrapped view; a component built without one (no context yet) throws here. */
    val wrappedView: V
        get() = view ?: throw IllegalStateException("ViewComponent was given no view")

    init
    {
        view?.let { attachRootView(it) }
    }

    /** The view is made by the caller, not inflated. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val wrapped = wrappedView
        // A view lives in one parent only: being hosted somewhere new takes it out of the old one.
        (wrapped.parent as? ViewGroup)?.takeIf { it !== parent }?.removeView(wrapped)
        return wrapped
    }

    override fun onInitializeLayout(view: View)
    {
        // The caller sets the wrapped view up before handing it over.
    }

    override fun onRenderLayout()
    {
        if (model.isMatchParentHeight)
            updateRootLayoutParams { params -> params.height = MATCH_PARENT }

        horizontalAlignment?.let { alignment ->
            // A view made in code often has no layout parameters yet; it then takes its own width,
            // as alignment would mean nothing across the parent's full width.
            if (rootView.layoutParams == null)
                rootView.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setRootLayoutGravity(
                when (alignment)
                {
                    0 -> Gravity.LEFT
                    1 -> Gravity.CENTER_HORIZONTAL
                    2 -> Gravity.RIGHT
                    else ->
                    {
                        Timber.w("Alignment %d not implemented!", alignment)
                        Gravity.NO_GRAVITY
                    }
                }
            )
        }
    }

    override fun onPopulateView()
    {
        // The wrapped view's content is set by its owner.
    }

    /** 0 left, 1 centre, 2 right, within the width the parent gives the view. */
    override fun setHorizontalAlignment(alignment: Int): ViewComponent<V>
    {
        horizontalAlignment = alignment
        renderView()
        return this
    }
}
