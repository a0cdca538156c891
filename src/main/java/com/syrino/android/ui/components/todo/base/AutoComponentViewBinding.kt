package com.syrino.android.ui.components.todo.base

import android.view.View
import kotlin.reflect.KProperty

/**
 * Lazily binds a view binding to a component's current root view, for use with `by`:
 * `val binding by AutoComponentViewBinding(this) { XBinding.bind(it) }`, or through
 * [BaseComponent.bind]. The binding is made on first use and made again whenever the component
 * gets a different root view, so it never points into a view the component no longer shows.
 * Reading it while the component has no root view throws.
 */
class AutoComponentViewBinding<C : BaseComponent<*, *>, B>(
    private val component: C,
    private val binder: (View) -> B
)
{
    private var boundView: View? = null
    private var binding: B? = null

    val value: B
        get()
        {
            val root = component.rootView
            if (root !== boundView)
            {
                binding = binder(root)
                boundView = root
            }
            @Suppress("UNCHECKED_CAST")
            return binding as B
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): B = value
}
