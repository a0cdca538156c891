package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [IconGroupComponent]: the icons it shows side by side, in the order added, and
 * where the row of them sits in the component's width ([iconGravity], a [android.view.Gravity]
 * value).
 */
class IconGroupModel : BaseComponentModel<IconGroupModel>()
{
    private val icons = ArrayList<Int>()

    /** The icons' drawable resources, in order. */
    val iconResIds: List<Int>
        get() = icons

    var iconGravity: Int = android.view.Gravity.START
        private set

    fun addIconResId(@DrawableRes res: Int): IconGroupModel
    {
        icons.add(res)
        return markDirty()
    }

    fun setIconGravity(gravity: Int): IconGroupModel
    {
        iconGravity = gravity
        return markDirty()
    }
}
