package com.syrino.android.ui.components.containers

import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One place in a container's layout that shows at most one child component (a split container's
 * left or right column). Setting a new component takes the old one's view out of the place; the
 * new one is shown at once when the host has a view, else when [show] is called for the host's
 * new view.
 */
internal class ComponentSlot(
    private val host: BaseComponent<*, *>,
    private val container: () -> ViewGroup
)
{
    var component: BaseComponent<*, *>? = null
        private set

    fun set(newComponent: BaseComponent<*, *>?)
    {
        val old = component
        if (old === newComponent) return
        component = newComponent
        if (!host.hasRootView()) return

        val place = container()
        if (old != null && old.hasRootView() && old.rootView.parent === place)
            place.removeView(old.rootView)
        newComponent?.hostIn(place)
    }

    /** Puts the component into the host's (new) view. */
    fun show()
    {
        component?.hostIn(container())
    }
}
