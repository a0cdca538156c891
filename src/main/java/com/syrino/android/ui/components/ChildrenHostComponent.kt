package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A component that shows other components inside its own view, in the order they were added, so
 * that code filling it need not know which kind of container it is.
 */
interface ChildrenHostComponent
{
    /** Adds [child] last; a child that is already there moves to the end. */
    fun addChild(child: BaseComponent<*, *>)

    /** Takes [child] out; it keeps its view and can be added again. */
    fun removeChild(child: BaseComponent<*, *>)

    fun clearChildren()
}
