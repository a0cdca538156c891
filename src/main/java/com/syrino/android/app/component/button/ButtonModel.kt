package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ButtonComponent]: its label and icon, its look ([componentStyle]), and its width,
 * the full width it is given or just its content's, placed by [horizontalAnchor]. Taps go to the
 * click handler, except while the button is busy (it shows a spinner) or disabled. The properties
 * can be assigned directly or through the chainable setters; both redraw an attached button.
 */
class ButtonModel : BaseComponentModel<ButtonModel>()
{
    var buttonText: MNString = MNString.EMPTY
        @JvmName("updateButtonText") set(value)
        {
            field = value
            markDirty()
        }

    /** The icon before the label; 0 for none. */
    @DrawableRes
    var iconResId: Int = 0
        @JvmName("updateIconResId") set(value)
        {
            field = value
            markDirty()
        }

    var componentStyle: ButtonComponentStyle = ButtonComponentStyle()
        @JvmName("updateComponentStyle") set(value)
        {
            field = value
            markDirty()
        }

    /** Where a content-wide button sits; a full-width button fills the width regardless. */
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.CENTER
        @JvmName("updateHorizontalAnchor") set(value)
        {
            field = value
            markDirty()
        }

    /** Whether the button takes its content's width instead of the full width it is given. */
    var isWrapContentWidth: Boolean = false
        private set

    /** A disabled button is drawn faded and ignores taps. */
    var isEnabled: Boolean = true
        private set

    fun setButtonText(text: MNString): ButtonModel
    {
        buttonText = text
        return this
    }

    fun setIconResId(@DrawableRes res: Int): ButtonModel
    {
        iconResId = res
        return this
    }

    fun setComponentStyle(style: ButtonComponentStyle): ButtonModel
    {
        componentStyle = style
        return this
    }

    fun setHorizontalAnchor(anchor: HorizontalAlignment): ButtonModel
    {
        horizontalAnchor = anchor
        return this
    }

    fun setWrapContentWidth(): ButtonModel
    {
        isWrapContentWidth = true
        return markDirty()
    }

    fun markEnabled(enabled: Boolean): ButtonModel
    {
        isEnabled = enabled
        return markDirty()
    }
}
