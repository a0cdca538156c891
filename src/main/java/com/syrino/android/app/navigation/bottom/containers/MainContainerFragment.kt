package com.syrino.android.app.navigation.bottom.containers

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.chat.ChatEventConsumer
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.ChatToastModel
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The main screen, at the bottom of the navigator's stack: the signed-in member's tabs (their
 * network, conversations, search, notifications and profile) in a bar at the bottom, and above
 * it the screen of the tab selected. Screens opened from a tab go on the navigator's stack over
 * this one.
 *
 * Each tab keeps its screen while another tab is shown (hidden, its state intact), so coming
 * back to a tab finds it as it was. [showFragment] puts another screen in the first tab (the
 * app's first destination: the feed, discovery, events). Back on another tab returns to the
 * first; on the first it leaves the app.
 *
 * When it is first made, it opens the link the app was started with (if any) and then runs what
 * follows the first destination ([handlePostInitialDestinationFlows]).
 */
class MainContainerFragment : MBFragment(), OnFragmentBackListener
{
    val tabAdapter = TabAdapter()

    private var tabBar: TabLayout? = null

    // Each tab's screen, by position, once made; found again by tag after the screen is recreated.
    private val children = arrayOfNulls<Fragment>(TabAdapter.TAB_COUNT)

    private var selectedPosition = TabAdapter.MAIN

    // A screen given to showFragment before the view could take it.
    private var pendingMainScreen: Fragment? = null

    /** The screen of the tab selected: what the member sees above the tab bar. */
    val currentChildFragment: Fragment?
        get() = children[selectedPosition]

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        selectedPosition = savedInstanceState?.getInt(STATE_SELECTED_TAB, TabAdapter.MAIN) ?: TabAdapter.MAIN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val childContainer = FrameLayout(context).apply { id = R.id.main_child_container }
        val bar = TabLayout(context).apply {
            id = R.id.main_tab_bar
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
        }
        tabBar = bar
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(childContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Screens restored with this one (the activity was recreated) are taken back by tag.
        for (position in children.indices)
            children[position] = childFragmentManager.findFragmentByTag(childTag(position))

        val bar = checkNotNull(tabBar)
        for (position in 0 until tabAdapter.itemCount)
        {
            val tab = bar.newTab()
            tabAdapter.configureTab(tab, position)
            bar.addTab(tab, position == selectedPosition)
        }
        // The tabs were drawn as they were made, before one was selected: drawn again so the
        // selected one shows as such.
        tabAdapter.tabs.forEach { it.update() }
        bar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener
        {
            override fun onTabSelected(tab: TabLayout.Tab)
            {
                (tab.tag as? BottomNavigationTab)?.run {
                    showCoachmark = false
                    update()
                }
                switchTo(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab)
            {
                (tab.tag as? BottomNavigationTab)?.update()
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // New unread counts (Conversations.updateFromRealtime) light or clear the chat tab's mark.
        viewLifecycleOwner.lifecycleScope.launch {
            eventBus.subscribe().filterIsInstance<NotificationUpdateEvent>().collect { tabAdapter.tabs.forEach { it.update() } }
        }

        val pending = pendingMainScreen
        pendingMainScreen = null
        if (pending != null)
            showFragment(pending)
        else
            switchTo(selectedPosition)

        if (savedInstanceState == null)
            startFirstDestination()
    }

    override fun onResume()
    {
        super.onResume()
        // A screen given to showFragment while in the background is put in place now.
        pendingMainScreen?.let {
            pendingMainScreen = null
            showFragment(it)
        }
        // The tabs show the session's state (avatars, unread chats), which may have changed
        // while other screens were on top.
        tabAdapter.tabs.forEach { it.update() }
    }

    /** On top again: the tab shown is told as well, as a screen of its own would be. */
    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        // A sheet closing (the legacy profile editor) does not resume this screen: the tabs are
        // drawn again here too.
        tabAdapter.tabs.forEach { it.update() }
        (children[selectedPosition] as? MBFragment)?.onUpdateFragmentView(intent)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_TAB, selectedPosition)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        tabBar = null
    }

    // region Tabs
    /* ****************************************************************************************** */
    /**
     * Makes [fragment] the first tab's screen in place of the one it had, and selects that tab.
     * Asked before the view is there, it is done once it is.
     */
    fun showFragment(fragment: Fragment)
    {
        val bar = tabBar
        if (bar == null || childFragmentManager.isStateSaved)
        {
            pendingMainScreen = fragment
            return
        }
        switchTo(TabAdapter.MAIN, replacement = fragment)
        // Selecting the tab calls switchTo again, which finds the new screen already in place.
        bar.getTabAt(TabAdapter.MAIN)?.takeUnless { it.isSelected }?.select()
    }

    /** Selects the tab at [position], as tapping it does. */
    fun selectTab(position: Int)
    {
        tabBar?.getTabAt(position)?.select()
    }

    /**
     * Shows the screen of the tab at [position] (made on first use, or [replacement] in place of
     * the one it had) and hides the others. Only the screen shown is resumed, so the hidden ones
     * pause as a screen does when it is covered.
     */
    private fun switchTo(position: Int, replacement: Fragment? = null)
    {
        val manager = childFragmentManager
        val transaction = manager.beginTransaction().setReorderingAllowed(true)
        if (replacement != null && replacement !== children[position])
        {
            children[position]?.let { transaction.remove(it) }
            children[position] = null
        }
        for (index in children.indices)
        {
            val child = children[index] ?: continue
            if (index == position)
                transaction.show(child).setMaxLifecycle(child, Lifecycle.State.RESUMED)
            else
                transaction.hide(child).setMaxLifecycle(child, Lifecycle.State.STARTED)
        }
        if (children[position] == null)
        {
            val screen = replacement ?: tabAdapter.createFragment(position)
            transaction.add(R.id.main_child_container, screen, childTag(position))
            children[position] = screen
        }
        selectedPosition = position
        if (manager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    /** Back on another tab goes to the first one; on the first, back leaves as it would. */
    override fun onBack(goBack: MNAction?)
    {
        if (selectedPosition != TabAdapter.MAIN)
            selectTab(TabAdapter.MAIN)
        else
            goBack?.run()
    }

    /**
     * Chat: shows [conversation]'s newest message in a chat toast at the top of this screen, in
     * place of one still up, for a few seconds; tapping it opens the chat.
     */
    fun handleShowChatToast(conversation: Conversation)
    {
        val root = view ?: return
        ToastUtil.popupWindow?.dismiss()
        val model = ChatToastModel().apply { this.conversation = conversation }
        model.setOnClickHandler { ChatEventConsumer(5, conversation).accept(it) }
        val toastView = ChatToastComponent(model).createView(layoutInflater, root as ViewGroup)
        val popup = PopupWindow(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setOnDismissListener { if (ToastUtil.popupWindow === popup) ToastUtil.popupWindow = null }
        ToastUtil.popupWindow = popup
        popup.showAtLocation(root, Gravity.TOP, 0, 0)
        AppUtil.runAfterDelay(CHAT_TOAST_MILLIS) { popup.dismiss() }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Launch flows
    /* ****************************************************************************************** */
    // The first tab's screen is the first destination; the link the app was started with, if
    // any, is opened over it once it is in place, with what follows it.
    private fun startFirstDestination()
    {
        val link = getArgumentSafe(ARG_LAUNCH_LINK, "")
        post {
            val result = if (link.isNotBlank()) DeepLinkManager.handleLink(link, isExternal = true) else null
            handlePostInitialDestinationFlows(result)
        }
    }

    /**
     * Runs what follows the first destination: the launch is over, so links navigate at once from
     * now on, and the command of a link that arrived while launching ([result]'s, or another's),
     * held until now, is carried out.
     */
    fun handlePostInitialDestinationFlows(result: DeepLinkResult?)
    {
        LaunchManager.updateState(LaunchManager.State.READY)
        if (result != null && !result.isRouted)
            Timber.w("Launch link %s leads nowhere: staying on the first destination", result.link)
        DeepLinkManager.definitiveCommand?.let { DeepLinkManager.launchPostRedirect(it) }
    }

    /**
     * Puts up a placeholder in place of the first destination (the member has nothing to show
     * there yet): [showPlaceholder] shows it, once [activity] is resumed, after the screens over
     * this one are closed when [closeScreensAbove] (they belong to what the placeholder replaces).
     */
    fun handlePlaceholderFlow(activity: MainActivity, closeScreensAbove: Boolean, showPlaceholder: MNAction)
    {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.lifecycleScope.launch {
            activity.withResumed {
                if (closeScreensAbove)
                    FragmentNavigator.popToRoot()
                showPlaceholder.run()
            }
        }
    }
    /* ****************************************************************************************** */
    // endregion

    companion object
    {
        private const val ARG_LAUNCH_LINK = "launch_link"
        private const val STATE_SELECTED_TAB = "selected_tab"
        private const val CHAT_TOAST_MILLIS = 4000L

        private fun childTag(position: Int): String = "main_tab_$position"

        /** The main screen, opening [launchLink] (the link the app was started with) first. */
        @JvmStatic
        @JvmOverloads
        fun create(launchLink: String? = null): MainContainerFragment =
            MainContainerFragment().apply {
                if (!launchLink.isNullOrBlank()) withArguments(ARG_LAUNCH_LINK to launchLink)
            }
    }
}
