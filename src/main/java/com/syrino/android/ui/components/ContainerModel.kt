package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ContainerComponent]. Besides what every model has (click handler, data tag, gone),
 * it holds the container's fill colour; [MNColor.EMPTY] leaves the container see-through.
 */
class ContainerModel : BaseComponentModel<ContainerModel>()
{
    var backgroundColor: MNColor = MNColor.EMPTY
        private set

    fun setBackgroundColor(color: MNColor): ContainerModel
    {
        backgroundColor = color
        return markDirty()
    }

    /** A faint white fill, for cards laid over a dark or coloured page. */
    fun setWhiteAlpha15Color(): ContainerModel = setBackgroundColor(MNColor.white.alpha(0.15f))
}
