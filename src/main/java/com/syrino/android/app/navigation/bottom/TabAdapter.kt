package com.syrino.android.app.navigation.bottom

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.screens.PlaceholderFragment

/**
 * The main screen's five tabs, by position: it makes each tab's entry in the bar
 * ([configureTab]) and each tab's first screen ([createFragment]), and keeps the tabs it made.
 */
class TabAdapter
{
    var mainTab: MainTab? = null
    var conversationsTab: ChatTab? = null
    var searchTab: SearchTab? = null
    var notificationTab: NotificationsTab? = null
    var profileTab: ProfileTab? = null

    val itemCount: Int
        get() = TAB_COUNT

    /** The tabs made so far, in bar order. */
    val tabs: List<BottomNavigationTab>
        get() = listOfNotNull(mainTab, conversationsTab, searchTab, notificationTab, profileTab)

    /**
     * Makes [tab] the tab at [position]: its [BottomNavigationTab] draws it with a
     * [BottomTabView], and the bar tab carries the tab's id, and the tab itself as its tag, so
     * later lookups find it from the bar tab.
     */
    fun configureTab(tab: TabLayout.Tab, position: Int)
    {
        val context = tab.view.context
        val bottomTab: BottomNavigationTab? = when (position)
        {
            MAIN -> MainTab(tab, BottomTabView(context)).also { mainTab = it }
            CHAT -> ChatTab(tab, BottomTabView(context)).also { conversationsTab = it }
            SEARCH -> SearchTab(tab, BottomTabView(context)).also { searchTab = it }
            NOTIFICATIONS -> NotificationsTab(tab, BottomTabView(context)).also { notificationTab = it }
            PROFILE -> ProfileTab(tab, BottomTabView(context)).also { profileTab = it }
            else -> null
        }
        if (bottomTab != null)
        {
            tab.setId(bottomTab.tabId)
            tab.setTag(bottomTab)
            tab.setCustomView(bottomTab.bottomTabView)
            // The icon has no text of its own: the name is read out instead.
            tab.setContentDescription(titleOf(position))
            bottomTab.update()
        }
    }

    /**
     * The screen a tab opens with: the network's feed, the conversation list, search, the own
     * profile. The notifications screen is not part of these sources: that tab shows a placeholder.
     */
    fun createFragment(position: Int): Fragment = when (position)
    {
        MAIN -> GlobalFeedFragment.create()
        // The Compose list where the network has the chat's Compose migration, as the chat screens.
        CHAT -> if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) ConversationListFragment()
            else LegacyConversationListFragment()
        SEARCH -> SearchFragment()
        PROFILE -> ProfileFragment.createForCurrentUser()
        else -> PlaceholderFragment.create(titleOf(position))
    }

    companion object
    {
        const val MAIN = 0
        const val CHAT = 1
        const val SEARCH = 2
        const val NOTIFICATIONS = 3
        const val PROFILE = 4

        const val TAB_COUNT = 5

        /** The name of the tab at [position]. */
        @JvmStatic
        @StringRes
        fun titleOf(position: Int): Int = when (position)
        {
            MAIN -> R.string.tab_home
            CHAT -> R.string.chat
            SEARCH -> R.string.search
            NOTIFICATIONS -> R.string.tab_notifications
            PROFILE -> R.string.tab_profile
            else -> throw IndexOutOfBoundsException("No tab at $position")
        }
    }
}
