package com.syrino.android.features.drawer

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer button in the main feed's title opens the drawer; its entries lead to their screens. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest : SignedInAppTest()
{
    @Test
    fun theFeedsDrawerButtonLeadsToSavedPostsSettingsAndTheNetworkSwitch()
    {
        openDrawer()
        tap("Saved Posts")
        await { "You have no saved posts yet." in texts(screen<SavedPostsFragment>().requireView()) }
        FragmentNavigator.handleBackPressed()
        screen<DrawerFragment>()
        tap("Settings")
        screen<SettingsRootFragment>()
        FragmentNavigator.handleBackPressed()
        screen<DrawerFragment>()
        // The drawer closes, and the network chooser starts over the app.
        tap("Switch Network")
        await { FragmentNavigator.currentFragment is ExternalOnboardingFragment }
    }

    private fun openDrawer()
    {
        fun menuButton(view: View): View? = when
        {
            view is ImageView && view.isShown && view.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.menu_show_24 -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { menuButton(view.getChildAt(it)) }
            else -> null
        }
        await { menuButton(activity.window.decorView) != null }
        // The icon's item takes the tap.
        generateSequence(menuButton(activity.window.decorView)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue("Saved Posts" in texts(screen<DrawerFragment>().requireView()))
    }
}
