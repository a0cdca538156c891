/*
 * Launches the main activity with the package's own launcher intent for a signed-in session. It
 * checks that the activity registers itself as the application's main activity and that the main
 * container is the current screen. It then checks that selecting a bottom tab swaps the
 * container's child. The looper is idled after setup and after the tab selection, since both
 * changes are queued fragment work.
 */
package com.syrino.android.contexts

import android.os.Looper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest
{
    @Test
    fun launcherIntentShowsTheMainContainerWhoseTabsSwitchScreens()
    {
        CurrentSession.start(User(1), Network(1, "Chess Club"))
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test if the package declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            val activity = controller.get()
            assertSame(activity, MBApplication.mainActivity)
            val container = FragmentNavigator.mainFragment as MainContainerFragment
            assertSame(container, FragmentNavigator.currentFragment)

            val tabs = activity.findViewById<TabLayout>(R.id.main_tab_bar)
            // Five tabs are expected, so index 3 used below exists.
            assertEquals(5, tabs.tabCount)
            val home = container.currentChildFragment
            // The fourth tab shows a placeholder whose message must equal the notifications tab
            // string, read from resources so the check follows the active locale.
            tabs.getTabAt(3)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(container.currentChildFragment !== home)
            val message = container.currentChildFragment!!.requireView().findViewById<TextView>(R.id.placeholder_message)
            assertEquals(context.getString(R.string.tab_notifications), message.text.toString())
        }
    }
}
