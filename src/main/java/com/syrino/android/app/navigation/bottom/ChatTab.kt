/*
 * Gives the bar's chat tab a fixed id and icon; its badge is worked out afresh each time the tab
 * is updated.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.views.BottomTabView

/** The conversations tab; it carries a badge while the member has unread messages. */
class ChatTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView)
{
    override val tabId: Int
        get() = R.id.tab_chat

    override val iconDrawableResId: Int
        get() = R.drawable.chat_fill_24

    /**
     * Any count above zero, say 3, gives DOT; zero gives NONE, so the badge never shows the number
     * itself.
     */
    override val indicatorStyle: IndicatorStyle
        get() = if (User.current().unreadChatCount > 0) IndicatorStyle.DOT else IndicatorStyle.NONE
}
