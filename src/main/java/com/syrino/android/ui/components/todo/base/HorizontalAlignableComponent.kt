package com.syrino.android.ui.components.todo.base

/**
 * A component that can be placed at the left (0), centre (1) or right (2) of the width it is
 * given. Returns the component so the call can be chained.
 */
interface HorizontalAlignableComponent<C>
{
    fun setHorizontalAlignment(alignment: Int): C
}
