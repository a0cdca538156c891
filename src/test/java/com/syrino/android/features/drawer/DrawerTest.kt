/*
 * Robolectric tests that start signed in, open the drawer from the menu icon in the feed's title,
 * and follow its entries to their screens. Icons are found by the drawable resource a shown
 * ImageView was created from. A tap on an icon goes to its nearest ancestor that has a click
 * listener, then idles. The first test is one long walk: each step waits for or checks the screen
 * it expects before the next tap, so a failure points to the step that went astray.
 */
package com.syrino.android.features.drawer

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        // The note reads on the light screen.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        // all() lists the root and then every descendant, depth first; first() throws if no
        // TextView has exactly this text.
        val note = all(screen<SavedPostsFragment>().requireView()).filterIsInstance<TextView>().first { it.text.toString() == "You have no saved posts yet." }
        // calculateContrast gives a ratio from 1 (same colour) to 21 (black on white), so the
        // note's colour must be at least three times as light-distinct from white.
        assertTrue(ColorUtils.calculateContrast(note.currentTextColor, Color.WHITE) >= 3.0)
        // A screen with one to go back to has back in its title, not the drawer button.
        val saved = screen<SavedPostsFragment>().requireView()
        // icon() only matches shown ImageViews, so null here means no visible menu icon anywhere
        // under the saved posts screen.
        assertNull(icon(saved, R.drawable.menu_show_24))
        tapIcon(saved, R.drawable.arrow_back_24)
        // The back arrow returns to the drawer, which must still be the current screen.
        screen<DrawerFragment>()
        tap("Settings")
        screen<SettingsRootFragment>()
        // Each back press must land on the drawer again before the next entry is tapped.
        FragmentNavigator.handleBackPressed()
        screen<DrawerFragment>()
        tap("Purchases")
        screen<SettingsPurchasesFragment>()
        FragmentNavigator.handleBackPressed()
        screen<DrawerFragment>()
        // A popup's title closes it.
        BugReporterFragment().show()
        tapIcon(screen<BugReporterFragment>().requireView(), R.drawable.close_24)
        await { FullScreenContainerDialog.getInstance() == null }
        screen<DrawerFragment>()
        // The drawer closes, and the network chooser starts over the app.
        tap("Switch Network")
        // Only the current fragment's type is checked, since the chooser appears after the drawer
        // closes.
        await { FragmentNavigator.currentFragment is ExternalOnboardingFragment }
    }

    @Test
    fun theNetworkSettingsEntryOpensTheNetworksWebPage()
    {
        openDrawer()
        tap("Network Settings")
        await { FragmentNavigator.currentFragment is WebFragment }
        // The expected address is baseUrl followed directly by the path with the current network's
        // id, so it must match the payload's targetUrl character for character.
        assertEquals(NetworkPresenter.baseUrl + "networks/${Network.current().id}/settings",
            FragmentNavigator.currentFragment!!.getArgumentSafe("payload", WebPayload()).targetUrl)
    }

    @Test
    fun newCourseworkMarksTheDrawerButton()
    {
        // The post carries coursework, which is expected to raise an indicator once it reaches the
        // app.
        server.addPost(FeedData(30, "coursework", PostData(30, PersonThinData(2, "Bob", "Builder"), "Lesson one"), coursework = CourseworkData(3, "Basics", listOf("visited"))))
        await { IndicatorsRepository.indicators.isNotEmpty() }
        // The title made next (here, after a rotation) shows the mark.
        recreate()
        await { icon(activity.window.decorView, R.drawable.menu_show_24) != null }
        // The mark is the third child (index 2) of the menu icon's parent; isShown is true only if
        // it and all its ancestors are visible.
        assertTrue((icon(activity.window.decorView, R.drawable.menu_show_24)!!.parent as ViewGroup).getChildAt(2).isShown)
    }

    /**
     * Depth-first search that returns the first shown ImageView, in child order, whose drawable
     * came from res; a null drawable or no match gives null.
     */
    private fun icon(view: View, res: Int): View? = when
    {
        view is ImageView && view.isShown && view.drawable?.let { shadowOf(it).createdFromResId } == res -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { icon(view.getChildAt(it), res) }
        else -> null
    }

    // The icon's item takes the tap.
    private fun tapIcon(view: View, res: Int) = generateSequence(icon(view, res)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick().also { idle() }

    private fun openDrawer()
    {
        // The title may be built after launch, so the icon is awaited before it is tapped.
        await { icon(activity.window.decorView, R.drawable.menu_show_24) != null }
        tapIcon(activity.window.decorView, R.drawable.menu_show_24)
        // A drawer entry's text in the drawer screen's view confirms that the drawer opened.
        assertTrue("Saved Posts" in texts(screen<DrawerFragment>().requireView()))
    }
}
