package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [UnimplementedComponent]: the [message] saying what could not be shown, and what
 * the dismiss button does ([onDismissClicked]; without one there is no button). Setting either
 * re-renders the component.
 */
class UnimplementedModel : BaseComponentModel<UnimplementedModel>()
{
    var message: MNString = MNString.EMPTY
        set(value)
        {
            field = value
            markDirty()
        }

    var onDismissClicked: (() -> Unit)? = null
        set(value)
        {
            field = value
            markDirty()
        }
}
