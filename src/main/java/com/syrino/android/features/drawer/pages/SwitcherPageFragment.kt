package com.syrino.android.features.drawer.pages

import com.syrino.android.ui.fragments.MBFragment

/**
 * A page of the side drawer's switcher. It is shown inside the drawer, so it closes the drawer
 * ([drawerHost]) before it takes the member elsewhere (ScrollConsumer mode 1).
 */
open class SwitcherPageFragment : MBFragment()
{
    /** The screen whose drawer holds this page. */
    val drawerHost: DrawerHost
        get() = parentFragment as DrawerHost

    fun interface DrawerHost
    {
        fun closeDrawer()
    }
}
