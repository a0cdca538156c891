package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ViewComponent]: the wrapped view's content is the view's own business, so the model
 * only holds what the component does to the view from outside (shown or gone, its height).
 */
class ViewComponentModel : BaseComponentModel<ViewComponentModel>()
{
    /** When set, the wrapped view fills its parent's height instead of keeping its own. */
    var isMatchParentHeight: Boolean = false
        private set

    fun setMatchParentHeight(): ViewComponentModel
    {
        isMatchParentHeight = true
        return markDirty()
    }
}
