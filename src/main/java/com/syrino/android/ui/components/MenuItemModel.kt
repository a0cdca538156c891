package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [MenuItemComponent]: the item's [text], an optional icon (tinted [iconColor] unless
 * EMPTY), whether it is the current choice ([isChecked]) and whether it destroys something
 * ([isDestructive]: shown in the warning colour). The click handler gets this model.
 */
class MenuItemModel : BaseComponentModel<MenuItemModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    @DrawableRes
    var iconResId: Int = 0
        private set

    var iconColor: MNColor = MNColor.EMPTY
        private set

    var isChecked: Boolean = false
        private set

    var isDestructive: Boolean = false
        private set

    fun setText(text: MNString): MenuItemModel
    {
        this.text = text
        return markDirty()
    }

    @JvmOverloads
    fun setIcon(@DrawableRes res: Int, color: MNColor = MNColor.EMPTY): MenuItemModel
    {
        iconResId = res
        iconColor = color
        return markDirty()
    }

}
