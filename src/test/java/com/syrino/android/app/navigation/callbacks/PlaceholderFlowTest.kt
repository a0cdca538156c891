package com.syrino.android.app.navigation.callbacks

import android.os.Looper
import app.navigation.callbacks.ShowPlaceholderSuspendLambda
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaceholderFlowTest
{
    @Test
    fun placeholderReplacesTheFirstDestinationOnlyWhenNeededAndClosesTheScreensAbove()
    {
        CurrentSession.start(User(1), Network(1, "Chess Club"))
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val looper = shadowOf(Looper.getMainLooper())
            looper.idle()
            val container = FragmentNavigator.mainFragment as MainContainerFragment
            val home = container.currentChildFragment
            FragmentNavigator.showFragment(PlaceholderFragment.create(MNString.fromString("Over the tabs")))
            looper.idle()
            val placeholder = PlaceholderFragment.create(MNString.fromString("Nothing here yet"))
            val flow = ShowPlaceholderSuspendLambda(container, controller.get(), placeholder)

            runBlocking { flow(false) }
            looper.idle()
            assertSame(home, container.currentChildFragment)
            assertNotSame(container, FragmentNavigator.currentFragment)

            runBlocking { flow(true) }
            looper.idle()
            assertSame(container, FragmentNavigator.currentFragment)
            assertSame(placeholder, container.currentChildFragment)
        }
    }
}
