package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The member's own tab, shown with their avatar (the default one until they have one). */
class ProfileTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView)
{
    override val tabId: Int
        get() = R.id.tab_profile

    override val iconUrl: String
        get() = User.current().avatarUrl

    override val iconDrawableResId: Int
        get() = R.drawable.greyed_default_avatar
}
