package com.syrino.android.ui.components.containers

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [HorizontalSplitContainerComponent]: how wide the row may grow ([columnWidth], in dp;
 * 0 lets it take its parent's width) and how the two columns line up when their heights differ
 * ([verticalAlignment]: 0 top, 1 centre, 2 bottom).
 */
class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>()
{
    var columnWidth: Int = 0
        private set

    var verticalAlignment: Int = ALIGN_TOP
        private set

    /** Caps the row at [widthDp]; on a wider parent the row is centred. */
    fun setColumnWidth(widthDp: Int): HorizontalSplitContainerModel
    {
        columnWidth = widthDp.coerceAtLeast(0)
        return markDirty()
    }

    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerModel
    {
        verticalAlignment = alignment
        return markDirty()
    }

    companion object
    {
        const val ALIGN_TOP = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_BOTTOM = 2
    }
}
