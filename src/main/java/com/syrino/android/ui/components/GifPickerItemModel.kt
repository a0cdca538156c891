package com.syrino.android.ui.components

import com.syrino.android.data.json.gif.GifData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [GifPickerItemComponent]: the [gif] offered (its preview is shown, the original is
 * what gets sent) and whether it is the one picked ([isSelected]). The click handler gets this
 * model.
 */
class GifPickerItemModel(gif: GifData) : BaseComponentModel<GifPickerItemModel>()
{
    var gif: GifData = gif
        private set

    var isSelected: Boolean = false
        private set

    fun setSelected(selected: Boolean): GifPickerItemModel
    {
        isSelected = selected
        return markDirty()
    }
}
