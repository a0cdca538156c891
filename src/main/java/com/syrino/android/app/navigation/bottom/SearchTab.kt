/*
 * Gives the bar's search tab its id and icon only, so it keeps the base class's blank image URL
 * and no badge.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The search tab. */
class SearchTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView)
{
    override val tabId: Int
        get() = R.id.tab_search

    override val iconDrawableResId: Int
        get() = R.drawable.search_24
}
