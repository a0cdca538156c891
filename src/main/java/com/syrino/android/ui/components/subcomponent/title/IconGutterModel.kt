package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.R

/**
 * A title bar icon button (back, close, menu, search, more). It can carry an activity indicator:
 * a count ([indicatorCount], shown when above zero) or a plain dot ([isIndicatorShown]).
 */
class IconGutterModel : BaseGutterModel<IconGutterModel>() {

    @DrawableRes
    var iconResId: Int = 0
        private set

    /** Shown on the icon when above zero. */
    var indicatorCount: Int = 0
        set(value) {
            field = value
            markDirty()
        }

    /** A dot on the icon, for activity that has no count. */
    var isIndicatorShown: Boolean = false
        private set

    fun setIconRes(@DrawableRes iconResId: Int): IconGutterModel {
        this.iconResId = iconResId
        return markDirty()
    }

    fun setIconSearch(): IconGutterModel = setIconRes(R.drawable.search_24)

    fun setIndicatorShown(shown: Boolean): IconGutterModel {
        isIndicatorShown = shown
        return markDirty()
    }
}
