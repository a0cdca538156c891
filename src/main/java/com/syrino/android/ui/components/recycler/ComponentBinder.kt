package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Turns one kind of list item into a component row of a [ComponentAdapter].
 *
 * The adapter asks its binders in the order they were registered and uses the first one whose
 * [canBind] accepts the item; so a catch-all binder goes last. Rows are recycled: a component made
 * by [createComponent] is filled by [populateComponent] again and again with different items of
 * the kind this binder accepts.
 */
interface ComponentBinder<T> {

    /** Makes a new, empty row component; it gets its view from the adapter. */
    fun createComponent(): BaseComponent<*, *>

    /** Whether this binder shows [data]. */
    fun canBind(data: T): Boolean

    /** Fills [component], made by [createComponent], with [data]. */
    fun populateComponent(component: BaseComponent<*, *>, data: T)
}
