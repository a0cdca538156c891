package com.syrino.android.app.navigation.bottom

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.bottomtabs.views.BottomTabView

/**
 * One tab of the main screen's bottom bar: its place in the bar ([tab]), the view that draws it
 * ([bottomTabView]) and how it looks: an image from a URL (an avatar, clipped to a circle) or a
 * tinted drawable, with an indicator badge or a coachmark pulse.
 *
 * The look is worked out from the session and the bar each time it is read, so after a change
 * (the member's avatar, unread chats, another tab selected) [update] is all a tab needs.
 */
abstract class BottomNavigationTab(
    val tab: TabLayout.Tab,
    val bottomTabView: BottomTabView
)
{
    /** The tab's id, also set on [tab], so the bar's tabs can be found by it. */
    @get:IdRes
    abstract val tabId: Int

    /** An image shown instead of the drawable icon (the network's or the member's avatar). */
    open val iconUrl: String
        get() = ""

    val hasIconUrl: Boolean
        get() = iconUrl.isNotBlank()

    /** The icon drawn when there is no image to load. */
    @get:DrawableRes
    abstract val iconDrawableResId: Int

    /** The drawable icon's tint: the accent on the selected tab, muted on the others. */
    val iconDrawableColor: MNColor
        get() = if (tab.isSelected) SELECTED_COLOR else UNSELECTED_COLOR

    @get:DimenRes
    val iconSizeResId: Int
        get() = if (hasIconUrl) R.dimen.bottom_tab_avatar_size else R.dimen.bottom_tab_icon_size

    /**
     * Draws the member's eye to the tab (a pulse around it) until they select it: the part of the
     * app that wants the tab noticed sets it and calls [update]; selecting the tab clears it.
     */
    var showCoachmark: Boolean = false

    /** Whether the tab carries a badge (unread items behind it). */
    open val indicatorStyle: IndicatorStyle
        get() = IndicatorStyle.NONE

    /** Draws the tab as it is now. */
    fun update()
    {
        bottomTabView.updateFromConfig(this)
    }

    override fun toString(): String = "${javaClass.simpleName}(position=${tab.position})"

    /** The badge on a tab's icon. */
    sealed class IndicatorStyle
    {
        /** No badge. */
        data object NONE : IndicatorStyle()

        /** A plain dot: something new behind the tab, without a count. */
        data object DOT : IndicatorStyle()
    }

    companion object
    {
        private val SELECTED_COLOR = MNColor(R.color.app_main_color)
        private val UNSELECTED_COLOR = MNColor(R.color.icon_muted)
    }
}
