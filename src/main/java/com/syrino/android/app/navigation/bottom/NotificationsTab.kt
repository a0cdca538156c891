/*
 * Gives the bar's notifications tab its id and icon; the base class's defaults leave it with no
 * image URL and no badge.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The notifications tab. */
class NotificationsTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView)
{
    override val tabId: Int
        get() = R.id.tab_notifications

    override val iconDrawableResId: Int
        get() = R.drawable.tab_notifications_icon
}
