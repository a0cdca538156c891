package com.syrino.android.features.drawer.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.chat.fragments.ScrollConsumer
import com.syrino.android.features.feed.screens.FeedCommandErrorHandler
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * A page of the side drawer's switcher: the member's saved posts, purchases, the network's and
 * the app's settings, and the switch to another network. It is shown inside the drawer, so it
 * closes the drawer ([drawerHost]) before it takes the member elsewhere (ScrollConsumer mode 1).
 */
open class SwitcherPageFragment : MBFragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The entries' handlers, each fed the row's model; settings is FragmentCallbackConsumer's
            // case past its numbered ones.
            for ((title, handler) in listOf<Pair<Int, MNConsumer<in NavigationButtonModel>>>(
                R.string.saved_posts to FeedCommandErrorHandler(1),
                R.string.settings_purchases to FeedCommandErrorHandler(0),
                R.string.network_settings to FeedCommandErrorHandler(2),
                R.string.settings to FragmentCallbackConsumer(29),
                R.string.switch_network to MNConsumer<NavigationButtonModel> { ScrollConsumer(this@SwitcherPageFragment, 1).accept(it, null, null) },
            ))
            {
                val row = NavigationButtonComponent(NavigationButtonModel().setTitle(title).setOnClickHandler(handler::accept))
                addView(row.createView(inflater, this))
            }
        }

    /** The screen whose drawer holds this page. */
    val drawerHost: DrawerHost
        get() = parentFragment as DrawerHost

    fun interface DrawerHost
    {
        fun closeDrawer()
    }
}
