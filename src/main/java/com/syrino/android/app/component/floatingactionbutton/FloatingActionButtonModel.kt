package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [FloatingActionButtonComponent]: the icon it shows (a plus unless set otherwise).
 * Screens without an action for it keep the model gone; its colours come from the model's theme.
 */
class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>()
{
    @DrawableRes
    var iconResId: Int = R.drawable.add_24
        private set

    fun setIconRes(@DrawableRes res: Int): FloatingActionButtonModel
    {
        iconResId = res
        return markDirty()
    }
}
