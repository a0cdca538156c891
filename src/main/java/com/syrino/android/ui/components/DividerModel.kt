package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.ThemeContext

/**
 * Model of a [DividerComponent]: how thick the divider is, its colour ([MNColor.EMPTY] for blank
 * space) and whether it runs the full width or is inset from the sides.
 */
class DividerModel : BaseComponentModel<DividerModel>()
{
    var thickness: MNDimen = MNDimen.ZERO
        private set

    var color: MNColor = MNColor.EMPTY
        private set

    var isFullWidth: Boolean = true
        private set

    fun setThickness(thickness: MNDimen): DividerModel
    {
        this.thickness = thickness
        return markDirty()
    }

    fun setColor(color: MNColor): DividerModel
    {
        this.color = color
        return markDirty()
    }

    /** Colours the divider as [theme]'s header (a space's banner). */
    fun setColorFromThemeHeader(theme: ThemeContext): DividerModel = setColor(theme.headerColor)

    fun setFullWidth(fullWidth: Boolean): DividerModel
    {
        isFullWidth = fullWidth
        return markDirty()
    }
}
