/*
 * Exercises the search tab against a fake server: highlighted hashtags when there is no term, and
 * typed terms that find members, spaces, posts, articles and events. It also covers the sort sheet
 * and how the screen survives being made anew. Compose content is read and driven through the
 * composeTexts, composeNodes, composeType and composeTap helpers, while classic views are read
 * with texts and the local all extension. Each test seeds the server first and only then opens the
 * tab.
 */
package com.syrino.android.features.search

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import androidx.compose.ui.semantics.SemanticsActions
import com.syrino.android.composeNodes
import com.syrino.android.composeScroll
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.composeType
import com.syrino.android.texts
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : SignedInAppTest()
{
    @Test
    fun searchTabShowsHashtagsThenResultsByTypeInTheChosenOrder()
    {
        // All three names contain "hopper", so one term finds both members and the space.
        server.addMember(MemberData(2, "Grace", "Hopper"))
        server.addMember(MemberData(3, "Hopper", "Bot"))
        server.addSpace(SpaceData(10, "Hopper fans"))
        // There are 25 tags, more than a page of 20, so a second page exists.
        val tags = Array(25) { "tag${it + 1}" }
        server.setHighlightedHashtags(NETWORK_ID, *tags)
        val view = openSearchTab()

        // No term: the space's highlighted hashtags, a page of 20 at a time.
        await { "#tag1" in view.composeTexts() }
        assertTrue("Highlighted hashtags" in texts(view))
        // The empty field shows its hint.
        assertTrue("Search" in view.composeTexts())
        // A tag highlighted meanwhile moves the list down: tag20 comes again on page 2, shown once.
        server.setHighlightedHashtags(NETWORK_ID, "fresh", *tags)
        // The scroll runs on each try of the wait, so the check is retried after every scroll.
        await { view.composeScroll(20); "#tag21" in view.composeTexts() }

        view.composeType("hopper")
        await { "Grace Hopper" in view.composeTexts() }
        // dropWhile cuts everything above the Members header, and the expected list puts the
        // members before Spaces.
        assertEquals(listOf("Members", "Grace Hopper", "Hopper Bot", "Spaces", "Hopper fans"), view.composeTexts().dropWhile { it != "Members" })

        // The sort badge opens "Sorted by" with the current sort in bold; Newest reorders.
        tap("Top")
        // Gathers every TextView in the windows of the shown dialog fragments, which is where the
        // sort sheet is.
        val rows = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().flatMap { it.dialog!!.window!!.decorView.all() }
        assertTrue(rows.any { it.text.toString() == "Sorted by" })
        // Top is the current sort, so it alone is bold.
        assertEquals(listOf(Typeface.BOLD, Typeface.NORMAL), listOf("Top", "Newest").map { t -> rows.first { it.text.toString() == t }.typeface.style })
        var row: View = rows.first { it.text.toString() == "Newest" }
        // Climbs from the label to the first ancestor that has a click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Hopper Bot was added after Grace Hopper, and under Newest it comes first.
        await { view.composeTexts().dropWhile { it != "Members" }.take(3) == listOf("Members", "Hopper Bot", "Grace Hopper") }
        assertTrue("Newest" in texts(view))

        // Made anew, by a rotation (its model kept) or from its parcelled state (its model not), the screen keeps the term, what it found and the sort.
        for (makeAnew in listOf(::recreate, ::bringBack))
        {
            makeAnew()
            // The search screen is looked up afresh in the main container's child manager, after
            // waiting until it is resumed and has a view.
            val again = (FragmentNavigator.mainFragment as MainContainerFragment).childFragmentManager.let { manager ->
                await { manager.fragments.any { it is SearchFragment && it.isResumed && it.view != null } }
                manager.fragments.first { it is SearchFragment }.requireView()
            }
            await { again.composeTexts().dropWhile { it != "Members" }.take(3) == listOf("Members", "Hopper Bot", "Grace Hopper") }
            assertTrue("Newest" in texts(again) && "Top" !in texts(again))
        }
    }

    @Test
    fun theResultsScrollToTheLastAndATapOpensTheMemberOrTheSpace()
    {
        // Thirty members, Ada 2 to Ada 31, and one space, so "Ada fans" lies below the first
        // screen of rows.
        for (id in 2L..31L) server.addMember(MemberData(id, "Ada", "$id"))
        server.addSpace(SpaceData(10, "Ada fans"))
        val view = openSearchTab()
        view.composeType("ada")
        await { "Ada fans" in view.composeTexts() }

        // The results column scrolls until its last row is on the screen (a row off it has no bounds).
        fun last() = view.composeNodes().first { "Ada fans" in it.texts() }
        assertTrue(last().boundsInWindow.isEmpty)
        // Calls ScrollBy on the last node that offers it, moving 10,000 pixels down, which is
        // enough to reach the end.
        view.composeNodes().last { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        await { !last().boundsInWindow.isEmpty }

        view.composeTap("Ada fans")
        await { FragmentNavigator.currentFragment is FlexSpaceFragment }
        assertEquals(10L, (FragmentNavigator.currentFragment as FlexSpaceFragment).space.id)
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment == FragmentNavigator.mainFragment }
        view.composeTap("Ada 31")
        await { FragmentNavigator.currentFragment is ProfileFragment }
        // The profile screen's user_id argument carries the tapped member's id.
        assertEquals(31L, FragmentNavigator.currentFragment!!.requireArguments().getLong("user_id"))
    }

    /** A highlighted hashtag finds the posts that carry it; a term finds posts, articles and events by their text or title, each opening. */
    @Test
    fun postsArticlesAndEventPagesAreFoundAndOpen()
    {
        val bob = PersonThinData(2, "Bob", "Builder")
        server.addSpace(SpaceData(20, "Workshop"))
        // Post 13 carries neither the tag nor the term, so it must never show.
        server.addPost(FeedData(10, "tip", PostData(10, bob, description = "Gears and #engines")))
        server.addPost(FeedData(11, "article", PostData(11, bob, title = "Engines explained", description = "<p>How they run</p>")))
        server.addPost(FeedData(12, "event", PostData(12, bob, spaceId = 20), event = EventData(12, "Engines night")))
        server.addPost(FeedData(13, "tip", PostData(13, bob, description = "Nothing to see")))
        server.setHighlightedHashtags(NETWORK_ID, "engines")
        val view = openSearchTab()
        // The shell is kept so that each back can be checked against it.
        val shell = FragmentNavigator.mainFragment
        await { "#engines" in view.composeTexts() }
        view.composeTap("#engines")
        await { "Gears and #engines" in texts(view) }
        // The tag finds only post 10, so only the Posts header shows.
        assertEquals(listOf("Posts"), view.composeTexts().filter { it in listOf("Posts", "Articles", "Events") })
        tap("Gears and #engines")
        await { (FragmentNavigator.currentFragment as? PostDetailFragment)?.postCard?.postId == 10L }
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment == shell }

        view.composeType("engines")
        await { "Engines night" in texts(view) }
        assertEquals(listOf("Posts", "Articles", "Events"), view.composeTexts().filter { it in listOf("Posts", "Articles", "Events") })
        // The "ngines" filter matches both "Engines" and "engines", which leaves one row per type,
        // in header order.
        assertEquals(listOf("Gears and #engines", "Engines explained", "Engines night"), texts(view).filter { "ngines" in it })
        tap("Engines explained")
        await { (FragmentNavigator.currentFragment as? PostDetailFragment)?.postCard?.postId == 11L }
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment == shell }
        // An event's page opens on its space.
        tap("Engines night")
        // Post 12 was added with spaceId 20, and that is the id the opened space must have.
        await { (FragmentNavigator.currentFragment as? FlexSpaceFragment)?.space?.id == 20L }
    }

    /**
     * A TextView is returned itself without looking inside it; a group yields its children's
     * TextViews depth-first; any other view yields none.
     */
    private fun View.all(): List<TextView> = (this as? TextView)?.let(::listOf)
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }.orEmpty()
}
