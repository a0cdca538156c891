package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The first tab: the member's network, shown with the network's avatar when it has one. */
class MainTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView)
{
    override val tabId: Int
        get() = R.id.tab_main

    override val iconUrl: String
        get() = Network.current().lightAvatarUrl

    override val iconDrawableResId: Int
        get() = R.drawable.tab_home_icon
}
