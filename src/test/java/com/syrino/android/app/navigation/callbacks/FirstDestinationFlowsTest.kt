/*
 * Checks the callbacks that put the current network's discovery screen, its events screen or a
 * placeholder into the main container's child slot. It also checks the launch path that holds a
 * start link until that slot is filled. withMainContainer starts a session, builds the activity
 * (with a VIEW intent when a link is given), idles once, and hands the block the looper, container
 * and activity. Each flow is called directly and followed by an idle, because its fragment change
 * shows only after queued work runs. texts flattens a view tree into its displayed strings for the
 * assertions.
 */
package com.syrino.android.app.navigation.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation.callbacks.NotCurrentNetworkDiscoveryCheck
import app.navigation.callbacks.NotCurrentNetworkEventsCheck
import app.navigation.callbacks.ShowCurrentNetworkDiscoveryLambda
import app.navigation.callbacks.ShowCurrentNetworkEventsLambda
import app.navigation.callbacks.ShowPlaceholderSuspendLambda
import app.navigation.callbacks.SwitchEventTabAction
import app.navigation.callbacks.SwitchEventsChildTabLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
@RunWith(RobolectricTestRunner::class)
class FirstDestinationFlowsTest
{
    // Depth-first, in child order; a leaf adds its text only when it is a TextView with non-null
    // text, otherwise nothing.
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** Starts the app for a signed-in member and hands [block] the main container. */
    private fun withMainContainer(link: String? = null, block: (ShadowLooper, MainContainerFragment, MainActivity) -> Unit)
    {
        CurrentSession.start(User(1), Network(1, "Chess Club"))
        // Null when no link is given, so the activity is built with no intent.
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val looper = shadowOf(Looper.getMainLooper())
            looper.idle()
            // The cast throws unless the signed-in start made a MainContainerFragment the main
            // fragment.
            block(looper, FragmentNavigator.mainFragment as MainContainerFragment, controller.get())
        }
    }

    @Test
    fun discoveryAndEventsOfTheCurrentNetworkBecomeTheFirstDestinationOnTheTabAsked() = withMainContainer { looper, container, _ ->
        assertTrue(NotCurrentNetworkDiscoveryCheck(container)())

        // The lambda returns the fragment it shows, so that same instance can be compared with the
        // container's current child.
        val discovery = ShowCurrentNetworkDiscoveryLambda(container)()
        looper.idle()
        assertSame(discovery, container.currentChildFragment)
        assertFalse(NotCurrentNetworkDiscoveryCheck(container)())
        // Discovery being shown does not satisfy the events check.
        assertTrue(NotCurrentNetworkEventsCheck(container)())
        assertTrue("Chess Club" in texts(discovery.requireView()))

        // "past" selects the second tab: the badge reads Past and the pager sits at index 1.
        val events = ShowCurrentNetworkEventsLambda("past", container)()
        looper.idle()
        assertSame(events, container.currentChildFragment)
        assertFalse(NotCurrentNetworkEventsCheck(container)())
        val badge = events.requireView().findViewById<View>(R.id.basic_filter_badge)!!
        assertTrue("Past" in texts(badge))
        assertEquals(1, events.binding.noSwipeTabPager.currentItem)

        // A null tab goes back to the first one: index 0 with Upcoming on the badge.
        SwitchEventsChildTabLambda(null)(events)
        assertTrue("Upcoming" in texts(badge))
        assertEquals(0, events.binding.noSwipeTabPager.currentItem)
        var ran = 0
        // The action passed in runs exactly once, after the switch.
        SwitchEventTabAction(FlexSpace.EMPTY, "past", MNAction { ran++ })(events)
        assertTrue("Past" in texts(badge))
        assertEquals(1, ran)
    }

    /** Opens the current network's past events, as a link to them would. */
    class OpenPastEvents : NavigationCommand()
    {
        override val action: MNAction
            get() = MNAction { ShowCurrentNetworkEventsLambda("past", FragmentNavigator.mainFragment as MainContainerFragment)() }
    }

    @Test
    fun linkTheAppWasStartedWithIsHeldUntilTheFirstDestinationThenOpened()
    {
        // Back in the launching state, the link is held instead of run at once; the route maps
        // only this exact URI to the command and returns null for anything else.
        LaunchManager.updateState(LaunchManager.State.LAUNCHING)
        DeepLinkManager.addRoute { if (it.toString() == "syrino-test://events/past") OpenPastEvents() else null }
        withMainContainer("syrino-test://events/past") { looper, container, _ ->
            looper.idle()
            // Once the first destination is shown, launch is ready and the held command has been
            // consumed.
            assertTrue(LaunchManager.isReady)
            assertNull(DeepLinkManager.definitiveCommand)
            val events = container.currentChildFragment as EventsFragment
            assertTrue("Past" in texts(events.requireView().findViewById(R.id.basic_filter_badge)!!))
        }
    }

    @Test
    fun placeholderReplacesTheFirstDestinationOnlyWhenNeededAndClosesTheScreensAbove() = withMainContainer { looper, container, activity ->
        val home = container.currentChildFragment
        // A screen above the container, so the placeholder flow has something to close.
        FragmentNavigator.showFragment(PlaceholderFragment.create(MNString.fromString("Over the tabs")))
        looper.idle()
        val placeholder = PlaceholderFragment.create(MNString.fromString("Nothing here yet"))
        val flow = ShowPlaceholderSuspendLambda(container, activity, placeholder)

        // The flow is a suspend lambda, hence runBlocking. With false it keeps the first
        // destination, and the screen above stays current.
        runBlocking { flow(false) }
        looper.idle()
        assertSame(home, container.currentChildFragment)
        assertNotSame(container, FragmentNavigator.currentFragment)

        // With true the screens above are closed, making the container current, and the
        // placeholder becomes its child.
        runBlocking { flow(true) }
        looper.idle()
        assertSame(container, FragmentNavigator.currentFragment)
        assertSame(placeholder, container.currentChildFragment)
    }
}
