package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [LegacyButtonComponent]: its title, an optional icon before it and the button's
 * size. The look (filled, outlined, text only) is the component's [com.syrino.android.data.constants.ButtonStyle];
 * its colours come from the model's theme. While busy the button shows a spinner and ignores taps.
 */
class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    /** The icon before the title; 0 for none. */
    @DrawableRes
    var iconResId: Int = 0
        private set

    /** The icon's width and height in dp. */
    var iconSize: Int = DEFAULT_ICON_SIZE
        private set

    /** One of [SIZE_REGULAR], [SIZE_SMALL], [SIZE_LARGE]. */
    var size: Int = SIZE_REGULAR
        private set

    fun hasTitle(): Boolean = title != MNString.EMPTY

    fun hasIcon(): Boolean = iconResId != 0

    fun setTitle(@StringRes res: Int): LegacyButtonModel = setTitle(MNString.fromStringRes(res))

    fun setTitle(title: MNString): LegacyButtonModel
    {
        this.title = title
        return markDirty()
    }

    fun setIconRes(@DrawableRes res: Int): LegacyButtonModel
    {
        iconResId = res
        return markDirty()
    }

    fun setIconSize(sizeDp: Int): LegacyButtonModel
    {
        iconSize = sizeDp
        return markDirty()
    }

    fun setSize(size: Int): LegacyButtonModel
    {
        this.size = size
        return markDirty()
    }

    companion object
    {
        /** A full-height button, as at the foot of a form. */
        const val SIZE_REGULAR = 0

        /** A compact button, as beside a line of text. */
        const val SIZE_SMALL = 1

        /** A tall button, as the main action of a screen. */
        const val SIZE_LARGE = 2

        private const val DEFAULT_ICON_SIZE = 16
    }
}
