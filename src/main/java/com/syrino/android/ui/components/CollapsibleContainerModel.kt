package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [CollapsibleContainerComponent]: the header's [title] and whether the children show
 * ([isExpanded]). A change made through [setExpanded] or [toggleExpanded] is animated on the next
 * render and reported once to [onExpansionChanged] ([signalExpansionEvent]); a plain re-render
 * reports nothing.
 */
class CollapsibleContainerModel : BaseComponentModel<CollapsibleContainerModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    var isExpanded: Boolean = false
        private set

    /** Set by an expand or collapse the view has not shown yet; cleared when it is signalled. */
    var pendingExpandCollapseAnimation: Boolean = false
        private set

    /** Told the new state (true: expanded) after each expand or collapse. */
    var onExpansionChanged: MNConsumer<Boolean>? = null

    fun setTitle(title: MNString): CollapsibleContainerModel
    {
        this.title = title
        return markDirty()
    }

    fun setExpanded(expanded: Boolean): CollapsibleContainerModel
    {
        if (isExpanded == expanded) return this
        isExpanded = expanded
        pendingExpandCollapseAnimation = true
        return markDirty()
    }

    fun toggleExpanded(): CollapsibleContainerModel = setExpanded(!isExpanded)

    /** Reports the pending expand or collapse to [onExpansionChanged], once. */
    fun signalExpansionEvent()
    {
        pendingExpandCollapseAnimation = false
        onExpansionChanged?.accept(isExpanded)
    }
}
