/*
 * Seeds the test server with 30 segments, awards all of them to member 1, opens the profile tab,
 * and drives the Compose badge bar through semantics. Tapping a badge opens its detail popup, and
 * See More opens the full list, which is scrolled to load later pages. A tap in the list opens a
 * badge again. Every step waits with await, because the loads are asynchronous.
 */
package com.syrino.android.features.badges

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.composeNodes
import com.syrino.android.composeScroll
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.badges.screens.BadgeDetailPopupFragment
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgesTest : SignedInAppTest()
{
    /** Ada's badge bar on her profile tab: a tapped badge opens, See More lists all 30, 25 at a time. */
    @Test
    fun badgeListPagesBy25AndOpensABadge()
    {
        // Ids run from 1 to 30 and each name carries its id, so "Badge n" in the UI means segment
        // n.
        server.addSegments(*Array(30) { SegmentData(it + 1L, "Badge ${it + 1}") })
        server.setMemberBadges(1, 0, *LongArray(30) { it + 1L })
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        val page = activity.window.decorView
        // Null until the bar has loaded, hence the await before each use.
        fun seeMore() = page.composeNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("See More") }
        await { seeMore() != null }
        // The bar's row scrolls sideways; its second picture is Badge 2.
        page.composeNodes().first { SemanticsProperties.HorizontalScrollAxisRange in it.config }.children[1].config[SemanticsActions.OnClick].action!!()
        await { (FragmentNavigator.currentFragment as? BadgeDetailPopupFragment)?.view?.composeTexts()?.contains("Badge 2") == true }
        // Back closes the popup, returning to the profile and its bar.
        FragmentNavigator.handleBackPressed()
        await { seeMore() != null }
        // The description sits on a child node, so the walk goes up the parents to the nearest
        // clickable one and runs its click.
        generateSequence(seeMore()) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        await { (FragmentNavigator.currentFragment as? BadgeListFragment)?.view != null }
        val list = FragmentNavigator.currentFragment!!.requireView()
        await { "Badge 1" in list.composeTexts() }
        // The first page holds 25; the spinner at its end loads the rest.
        await { list.composeScroll(25); "Badge 26" in list.composeTexts() }
        await { list.composeScroll(29); "Badge 30" in list.composeTexts() }
        // The short last page ends the paging: no spinner stays at the end.
        assertTrue(list.composeNodes().none { SemanticsProperties.ProgressBarRangeInfo in it.config })
        // Back at the top, the first page is still in the list after the later pages loaded.
        await { list.composeScroll(0); "Badge 2" in list.composeTexts() }

        list.composeTap("Badge 2")
        await { (FragmentNavigator.currentFragment as? BadgeDetailPopupFragment)?.view != null }
        val detail = FragmentNavigator.currentFragment!!.requireView()
        await { "Badge 2" in detail.composeTexts() }
    }
}
