package com.syrino.android.features.profile

import android.widget.TextView
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.composeType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Grace's (2) legacy member page, found through search with Ada (1) signed in: her events, activity and follow counts. */
@RunWith(RobolectricTestRunner::class)
class LegacyMemberPageTest : SignedInAppTest()
{
    override fun beforeLaunch()
    {
        CurrentSession.network = Network(NETWORK_ID, "Makers", transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_LEGACY_PROFILE))
        server.addMember(MemberData(2, "Grace", "Hopper"))
    }

    /** Grace's page, as the search tab finds her. */
    private fun openGrace(): LegacyProfileFragment
    {
        val search = openSearchTab()
        search.composeType("Grace")
        await { "Grace Hopper" in search.composeTexts() }
        search.composeTap("Grace Hopper")
        val page = screen<LegacyProfileFragment>()
        await { "Follow" in texts(page.requireView()) }
        return page
    }

    @Test
    fun eventsSeeMoreListsHerDatesAndOpensTheTappedOne()
    {
        val dates = listOf(EventInstanceData(71, 0, "2026-01-05T18:00:00Z"), EventInstanceData(72, 1, "2026-01-12T18:00:00Z"))
        server.addPost(FeedData(7, "event", PostData(7, title = "Chess night"), EventData(7, "Chess night", instances = dates)))
        server.addEventInstances(NETWORK_ID, 2, dates[1].copy(event = EventData(7, "Chess night")))
        // Her date in another network is not this page's.
        server.addEventInstances(77, 2, EventInstanceData(81, 0, "2026-01-06T18:00:00Z", event = EventData(8, "Go club")))
        val page = openGrace()
        assertEquals("Chess night", texts(page.requireView()).let { it[it.indexOf("Events") + 1] })
        assertFalse("Go club" in texts(page.requireView()))
        // The events' See More is the page's last.
        fun all(view: android.view.View): List<android.view.View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        var seeMore: android.view.View? = all(page.requireView()).last { it is TextView && it.text.toString() == "See More" }
        while (!seeMore!!.hasOnClickListeners()) seeMore = seeMore.parent as android.view.View
        seeMore.performClick()
        await { (FragmentNavigator.currentFragment as? MemberEventsListFragment)?.view?.let { "Chess night" in texts(it) } == true }
        tap("Chess night")
        await { FragmentNavigator.currentFragment is PostDetailFragment }
        @Suppress("DEPRECATION")
        assertEquals(1, ((FragmentNavigator.currentFragment!!.requireArguments().getSerializable("card_model") as EventCard).event.currentInstance.index))
    }

    /** Ada's own page, the Profile tab, lists her event in this network. */
    @Test
    fun theOwnPageListsTheMembersEvents()
    {
        server.addEventInstances(NETWORK_ID, 1, EventInstanceData(91, 0, "2026-02-02T18:00:00Z", event = EventData(9, "Lathe class")))
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        await { (FragmentNavigator.currentFragment as? MainContainerFragment)?.currentChildFragment?.view?.let { "Lathe class" in texts(it) } == true }
    }

    /** Her activity: her posts only, under the support row with Intercom's unread count, which opens the messenger. */
    @Test
    fun activitySeeMoreOpensHerFeedWithTheSupportRow()
    {
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Grace", "Hopper"), description = "Compilers")))
        server.addPost(FeedData(11, "tip", PostData(11, PersonThinData(1, "Ada", "Lovelace"), description = "Engines")))
        Intercom.client().unreadConversationCount = 2
        openGrace()
        tap("See More")
        val feed = screen<MemberFeedFragment>()
        await { "Compilers" in texts(feed.requireView()) }
        assertFalse("Engines" in texts(feed.requireView()))
        val row = texts(feed.requireView())
        assertEquals("2", row[row.indexOf("Help Center") + 1])
        IntercomUtil.unreadConversationCount.value = 5
        await { texts(feed.requireView()).let { it[it.indexOf("Help Center") + 1] == "5" } }
        tap("Help Center")
        assertTrue(Intercom.client().isPresented)
    }

    @After
    fun resetCounts()
    {
        Intercom.client().unreadConversationCount = 0
        IntercomUtil.unreadConversationCount.value = 0
    }

    @Test
    fun followCountsListHerFollowersAndMoveWithAnUnfollow()
    {
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Grace", "Hopper"), description = "Compilers")))
        openGrace()
        tap("Follow")
        // Her page counts Ada at once; the count, and the title for the counts as a whole, list her followers.
        await { texts(screen<LegacyProfileFragment>().requireView()).let { it.getOrNull(it.indexOf("Followers") + 1) == "1" } }
        for (target in listOf("1", "Followers"))
        {
            tap(target)
            await { (FragmentNavigator.currentFragment as? GeneralMembersListFragment)?.view?.let { "Ada Lovelace" in texts(it) } == true }
            FragmentNavigator.handleBackPressed()
            await { FragmentNavigator.currentFragment is LegacyProfileFragment }
        }
        // Unfollowed on her post's author card, which reloads Ada's follows in its own time: back on
        // her page, the button says so and nobody follows her or is followed by her: the counts go.
        tap("See More")
        await { "Compilers" in texts(screen<MemberFeedFragment>().requireView()) }
        tap("Compilers")
        await { "Following" in texts(screen<PostDetailFragment>().requireView()) }
        tap("Following")
        // Waited for with the main thread standing still, so the card takes its answer, and reloads
        // Ada's follows, only once her page is back and asks for her again.
        repeat(2000) { if (server.followedBy(1).isNotEmpty()) Thread.sleep(5) }
        FragmentNavigator.handleBackPressed()
        FragmentNavigator.handleBackPressed()
        await { texts(screen<LegacyProfileFragment>().requireView()).let { "Follow" in it && "Followers" !in it } }
        assertFalse("Followers" in texts(screen<LegacyProfileFragment>().requireView()))
    }
}
