/*
 * Drives the fragment navigator inside a Robolectric-built main activity through one scenario
 * whose steps build on each other. A screen asking for a result is pushed over the root, a second
 * screen answers it and holds back until the test releases it, and a cancelled request delivers
 * nothing. A single-instance screen is then shown twice, and finally a pop-to-root command
 * followed by back finishes the activity. Every navigation call is followed by idling the main
 * looper, because the assertions only hold once the queued fragment work has run.
 */
package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

/**
 * Keeps every result delivered to it, in arrival order, and the last intent it was updated with,
 * so the test can check what reached the screen below the one that answered.
 */
class AskingScreen : FullComponentFragment()
{
    val results = mutableListOf<Pair<String, Serializable?>>()
    var updatedWith: Intent? = null

    override fun onSetupComponents()
    {
        addBodyComponent(ViewComponent(TextView(requireContext()).apply { text = "asker" }))
    }

    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        // Appends rather than replaces, so a second delivery for the same request would show as an
        // extra entry.
        results += requestId to result
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        updatedWith = intent
    }
}

/**
 * Takes over back by storing the action it is given instead of running it, so the pop happens only
 * when the test runs heldBack.
 */
class AnsweringScreen : FullComponentFragment(), OnFragmentBackListener
{
    var heldBack: MNAction? = null

    override fun onSetupComponents() = Unit

    override fun onBack(goBack: MNAction?)
    {
        heldBack = goBack
    }
}

/**
 * Marked so that showing a second instance leaves only one in the fragment manager, as the count
 * at the end of the test checks.
 */
@SingleInstanceNavigation
class SingleScreen : MBFragment()

/** The navigator's back stack, results, return intent and single-instance rule. */
@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest
{
    // Runs the tasks queued on the main looper, so committed fragment transactions take effect
    // before the next assertion.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun backStackDeliversResultsAndTheReturnIntent()
    {
        CurrentSession.start(User(1), Network(1, "Chess Club"))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            idle()
            val root = FragmentNavigator.currentFragment!!
            assertSame(FragmentNavigator.mainFragment, root)
            val asker = AskingScreen()
            asker.show(); idle()
            assertSame(asker, FragmentNavigator.currentFragment)
            // The screen below is hidden, not removed.
            assertTrue(root.isHidden)

            val answer = AnsweringScreen()
            val id = FragmentNavigator.showFragmentForResult(answer); idle()
            // Two posts under the same id: only the last value should arrive.
            MBFragment.postOrUpdateResult(id, "first")
            MBFragment.postOrUpdateResult(id, "last")

            // A screen that handles back itself stays until it runs the action it was given.
            assertTrue(FragmentNavigator.handleBackPressed()); idle()
            assertSame(answer, FragmentNavigator.currentFragment)
            // Set while the answering screen is still on top, so it goes down with the pop to the
            // asking screen.
            FragmentNavigator.returnIntent = Intent().putExtra("saved", true)
            answer.heldBack!!.run(); idle()

            assertSame(asker, FragmentNavigator.currentFragment)
            // One entry holding the last value: the earlier post was replaced, not queued.
            assertEquals(listOf(id to ("last" as Serializable?)), asker.results)
            assertTrue(asker.updatedWith!!.getBooleanExtra("saved", false))
            // The delivery consumes the return intent and clears it.
            assertNull(FragmentNavigator.returnIntent)

            // A result posted and then cancelled before its screen is removed must not reach the
            // asker, so its count stays at one.
            val cancelled = FragmentNavigator.showFragmentForResult(AnsweringScreen()); idle()
            MBFragment.postOrUpdateResult(cancelled, "x")
            MBFragment.cancelPendingRequest(cancelled)
            FragmentNavigator.removeFragment(FragmentNavigator.currentFragment!!); idle()
            assertEquals(1, asker.results.size)

            SingleScreen().show(); idle()
            SingleScreen().show(); idle()
            assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SingleScreen })

            // Unwinds every screen above the root in one command.
            PopToNetworkRoot().sendNavigationCommand(); idle()
            assertSame(root, FragmentNavigator.currentFragment)
            // Back on the main container's home tab leaves the app.
            FragmentNavigator.handleBackPressed(); idle()
            assertTrue(controller.get().isFinishing)
        }
    }
}
