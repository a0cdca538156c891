package com.syrino.android.ui.components

import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [DropdownComponent]: the entries to choose from, the chosen one and its look. The
 * selection listener hears every change of [selectedItem], with whether the member picked it
 * (true) or code set it (false).
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>()
{
    var style: DropdownStyle = DropdownStyle.DEFAULT

    /** The entries, in the order offered; change them, then mark the model dirty. */
    val entries: MutableList<T> = ArrayList()

    /** Hears each change of the selection: the new item, and whether the member picked it. */
    var onSelectedItemListener: ((T, Boolean) -> Unit)? = null

    private var selected: T? = null

    /** The chosen entry; setting it in code tells the listener, as not picked by the member. */
    var selectedItem: T?
        get() = selected
        set(value)
        {
            select(value, byUser = false)
        }

    /** Selects [item]; a change redraws the dropdown and goes to the listener. */
    internal fun select(item: T?, byUser: Boolean)
    {
        if (item == selected) return
        selected = item
        markDirty()
        if (item != null)
            onSelectedItemListener?.invoke(item, byUser)
    }
}
