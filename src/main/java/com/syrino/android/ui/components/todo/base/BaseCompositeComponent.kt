package com.syrino.android.ui.components.todo.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

/**
 * A component made of other components, stacked top to bottom in its own view. The subclass
 * builds its children in [onSetupComponents], which runs once, when the composite first gets a
 * view (its fields are all set by then); children added later show up at once. Each child keeps
 * its own model and re-renders on its own; [renderAndPopulate] renders the whole tree.
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    BaseComponent<C, M>(model)
{
    private val components = mutableListOf<BaseComponent<*, *>>()
    private var componentsSetUp = false
    private var isSettingUp = false

    /**
     * The view group the children's views go in; the root view itself unless a composite with a
     * layout of its own says otherwise.
     */
    protected open val childContainer: ViewGroup
        get() = rootView as ViewGroup

    /** Builds the child components with [addComponent]. */
    protected open fun onSetupComponents()
    {
    }

    /** Adds [component] below the others; shown at once when the composite has a view. */
    fun addComponent(component: BaseComponent<*, *>): C
    {
        // Added again, it moves to the end instead of showing twice.
        if (components.remove(component) && hasRootView() && !isSettingUp)
            removeFromContainer(component)
        components.add(component)
        if (hasRootView() && !isSettingUp)
            component.hostIn(childContainer)
        return self
    }

    /** Takes [component] out; it keeps its view, so it can be added again. */
    fun removeComponent(component: BaseComponent<*, *>): C
    {
        if (components.remove(component) && hasRootView())
            removeFromContainer(component)
        return self
    }

    fun clearComponents(): C
    {
        if (hasRootView())
            components.forEach { removeFromContainer(it) }
        components.clear()
        return self
    }

    private fun removeFromContainer(component: BaseComponent<*, *>)
    {
        if (!component.hasRootView()) return
        val view = component.rootView
        if (view.parent === childContainer)
            childContainer.removeView(view)
    }

    /** Without a layout of its own, a composite is a vertical linear layout. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        if (getLayoutResource() != 0)
            super.onCreateView(inflater, parent)
        else
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }

    override fun onInitializeLayout(view: View)
    {
    }

    override fun attachRootView(view: View)
    {
        val isNewView = !hasRootView() || rootView !== view
        super.attachRootView(view)
        if (!isNewView) return

        if (!componentsSetUp)
        {
            componentsSetUp = true
            isSettingUp = true
            try
            {
                onSetupComponents()
            }
            finally
            {
                isSettingUp = false
            }
        }
        // Children added before the view existed, during set-up, or shown in an earlier view of
        // this composite, in their order.
        components.forEach { it.hostIn(childContainer) }
    }

    override fun renderAndPopulate()
    {
        super.renderAndPopulate()
        components.forEach { it.renderAndPopulate() }
    }
}
