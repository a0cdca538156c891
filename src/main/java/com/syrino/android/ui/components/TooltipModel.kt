package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [TooltipComponent]: the [text] (HTML allowed), where the pointer is (above the bubble
 * when [isPointingUp], else below; at the start, centre or end: [pointerAlignment] 0, 1, 2) and
 * the colours. Colours left [MNColor.EMPTY] follow the model's theme: the button colour behind
 * the text-on-button colour. A dismissible tooltip has a close button that hides it and tells
 * [onDismissed].
 */
class TooltipModel : BaseComponentModel<TooltipModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    var isPointingUp: Boolean = true
        private set

    var pointerAlignment: Int = 1
        private set

    var backgroundColor: MNColor = MNColor.EMPTY
        private set

    var textColor: MNColor = MNColor.EMPTY
        private set

    var isDismissible: Boolean = false
        private set

    var onDismissed: MNConsumer<TooltipModel>? = null
        private set

    fun setText(text: MNString): TooltipModel
    {
        this.text = text
        return markDirty()
    }

    fun setColors(backgroundColor: MNColor, textColor: MNColor): TooltipModel
    {
        this.backgroundColor = backgroundColor
        this.textColor = textColor
        return markDirty()
    }

    @JvmOverloads
    fun setDismissible(dismissible: Boolean, onDismissed: MNConsumer<TooltipModel>? = null): TooltipModel
    {
        isDismissible = dismissible
        this.onDismissed = onDismissed
        return markDirty()
    }

    /** Hides the tooltip, as its close button does, and tells [onDismissed]. */
    fun dismiss()
    {
        gone()
        onDismissed?.accept(this)
    }
}
