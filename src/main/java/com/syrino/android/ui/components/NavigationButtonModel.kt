package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [NavigationButtonComponent], a row that opens another screen: its title and the
 * count of unread items shown beside it. While busy (the screen it opens is loading) the row shows
 * a spinner and ignores taps.
 */
class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    /**
     * The number shown in a badge beside the title, as unread help-centre replies; 0 shows no
     * badge. Assigning it does not redraw: mark the model dirty.
     */
    var indicatorCount: Int = 0

    fun hasIndicator(): Boolean = indicatorCount > 0

    fun setTitle(@StringRes res: Int): NavigationButtonModel = setTitle(MNString.fromStringRes(res))

    fun setTitle(title: MNString): NavigationButtonModel
    {
        this.title = title
        return markDirty()
    }
}
