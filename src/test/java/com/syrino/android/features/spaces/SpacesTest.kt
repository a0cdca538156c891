/*
 * Exercises flex spaces end to end against the fake API server. The screens read everything over
 * the network, so each test first seeds members, spaces, features, posts or event instances, then
 * taps through the screens. selectTab picks a space's tab by its feature label, and the other
 * steps use the shared tap, await, texts and screen helpers. Two tests stand apart: one drives the
 * debug console's paste action, and one counts advertisement impressions logged through Timber
 * while a horizontal list scrolls.
 */
package com.syrino.android.features.spaces

import android.content.ClipboardManager
import android.content.ClipData
import android.view.View
import android.view.View.MeasureSpec
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.editText
import com.syrino.android.features.chat.touch
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel.impressions.AdvertisementScrollListener
import app.navigation.callbacks.SwitchMemberListTabAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.composeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** Spaces and their extras: a space's tabs, a segment's members, about a flex space, the invite screen, the debug console. */
@RunWith(RobolectricTestRunner::class)
class SpacesTest : SignedInAppTest()
{
    @Test
    fun aSpaceFromTheFeedShowsItsFeaturesAsTabsAndAsksANonMemberToJoinBeforeWriting()
    {
        // Bob writes the tip and the chat greeting. Cy is the only member added to Runners, so he
        // is the name the Members tab must show.
        val bob = MemberData(2, "Bob", "Builder")
        server.addMember(bob)
        server.addMember(MemberData(3, "Cy", "Cyborg"))
        // Five features give four tabs: the course feature gets none, as the assertion further
        // down checks.
        val runners = SpaceData(41, "Runners", subtitle = "Sunday runs", isPublic = true, features = listOf(Feature(1, "Feed", 41, "feed"),
            Feature(3, "Events", 41, "events"), Feature(4, "Members", 41, "members"), Feature(5, "Basics", 41, "course"), Feature(7, "Nearby", 41, "collection")))
        server.addSpace(runners)
        server.addSpace(SpaceData(42, "Climbers", features = listOf(Feature(8, "Wall", 42, "chat"))))
        // Member 3 joins Runners but member 1, the signed-in user, does not, which is why the
        // space's card offers Join.
        server.addSpaceMembers(41, 3)
        // Collection feature 7, the Nearby tab, lists space 42, which that tab then shows.
        server.addFlexSpaceCollection(7, 42)
        server.addConversation(ConversationData(id = 42, type = "space", title = "Climbers"), ChatMessageData(id = 1, text = "Welcome all", user = bob))
        server.addPost(FeedData(12, "tip", PostData(12, PersonThinData(2, "Bob", "Builder"), description = "Run at dawn", spaceId = 41)))
        // The promo post carries the whole Runners space, so its card shows the subtitle the test
        // waits for.
        server.addPost(FeedData(31, "space_promo", space = runners))
        // Two dates to come and one over, each of its own event.
        server.addSpaceEventInstances(41, EventInstanceData(1, 0, "2020-03-01T08:00:00Z", event = EventData(51, "Hill run")),
            EventInstanceData(2, 0, "2099-03-01T08:00:00Z", event = EventData(52, "Track day")), EventInstanceData(3, 0, "2099-04-01T08:00:00Z", event = EventData(53, "Trail race")))
        // A separate event post for Hill run gives the Past tab's tap a post detail to open.
        server.addPost(FeedData(51, "event", PostData(51, title = "Hill run"), EventData(51, "Hill run", instances = listOf(EventInstanceData(1, 0, "2020-03-01T08:00:00Z")))))
        reloadFeed()
        await { "Sunday runs" in texts(activity.window.decorView) }
        // Joined from its card, the space opens on its first tab, its feed.
        tap("Join")
        // Joining from the card opens the space, so a FlexSpaceFragment must be current.
        val space = screen<FlexSpaceFragment>()
        await { "Run at dawn" in texts(space.requireView()) }
        // A course has no screen here, so no tab.
        assertEquals(listOf("Feed", "Events", "Members", "Nearby"), texts(space.requireView()).subList(1, 5))
        selectTab("Members")
        await { "Cy Cyborg" in texts(space.requireView()) }
        selectTab("Events")
        // Its events list the dates to come, and on the Past tab those over; a tap opens the event.
        val events = space.childFragmentManager.fragments.filterIsInstance<EventsFragment>().single()
        // Keeps only the three event titles from the events screen's current child, in on-screen
        // order; it is empty while that child has no view.
        fun listed() = events.getCurrentChildFragment()?.view?.let(::texts).orEmpty().filter { it in setOf("Hill run", "Track day", "Trail race") }
        // Upcoming lists the two instances still to come; the one that is over does not appear.
        await { listed() == listOf("Track day", "Trail race") }
        tap("Upcoming")
        tap("Past")
        await { listed() == listOf("Hill run") }
        tap("Hill run")
        // The safe casts keep this false until the current fragment is a post detail whose view
        // shows Hill run.
        await { (FragmentNavigator.currentFragment as? PostDetailFragment)?.view?.let { "Hill run" in texts(it) } == true }
        FragmentNavigator.handleBackPressed()
        screen<FlexSpaceFragment>()
        selectTab("Nearby")
        await { "Climbers" in texts(space.requireView()) }

        // A space of the collection the member is not in: its chat asks them to join before they write.
        tap("Climbers")
        // Tapping Climbers opens a second FlexSpaceFragment; waiting on its space id tells it
        // apart from the Runners one underneath.
        await { screen<FlexSpaceFragment>().space.id == 42L }
        val climbers = screen<FlexSpaceFragment>()
        await { "Welcome all" in texts(climbers.requireView()) }
        val field = editText(climbers.requireView())!!
        // Touching the field of a space the user has not joined brings up the join prompt, so Join
        // is tapped before any typing.
        touch(field)
        tap("Join")
        // Waits until both the server's member list and the local user show the join before the
        // field is touched again.
        await { 1L in server.spaceMembers(42) && User.current().isFlexSpaceMember(42) }
        touch(field)
        field.setText("Glad to be here")
        tap("Send")
        // Two messages: the seeded greeting plus the one just sent.
        await { server.messages(42).size == 2 }
        // Back on Runners, the collection's tab shows still.
        FragmentNavigator.handleBackPressed()
        // Back pops Climbers, so Runners (41) must be current again, with its Nearby tab still
        // listing Climbers.
        await { screen<FlexSpaceFragment>().space.id == 41L }
        await { "Climbers" in texts(screen<FlexSpaceFragment>().requireView()) }
    }

    /** Taps the space's tab named [name]. */
    private fun selectTab(name: String)
    {
        // findViewsWithText also matches space names, posts and other text, so only the view with
        // the id feature_name is kept; first() throws if no tab label matches.
        val label = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.first { it.id == R.id.feature_name }
        (label.parent as View).performClick()
        // The click goes to the label's parent view, not the label; idle() then runs the tab
        // switch before the caller checks.
        idle()
    }

    @Test
    fun listsTheMembersOfASegmentThenItsHosts()
    {
        server.addSpace(SpaceData(NETWORK_ID, "Makers"))
        server.addSegments(SegmentData(7, "Class of 2020"))
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addMember(MemberData(3, "Cy", "Cyborg"))
        // Bob is in the segment and Cy is not, so the segment's list must show Bob and leave out
        // Cy.
        server.putProfile(2, UserData(segment = SegmentData(7, "Class of 2020")))
        // More of the segment than one page of the list.
        for (id in 10L..30L)
        {
            // Ids 10 to 30 add 21 members, 22 in the segment with Bob; seeing Member 30 proves the
            // list loaded past its first page.
            server.addMember(MemberData(id, "Member", "$id"))
            server.putProfile(id, UserData(segment = SegmentData(7, "Class of 2020")))
        }
        server.addSpaceMembers(NETWORK_ID, 2, 3, *(10L..30L).toList().toLongArray())
        // The segment is found by search; a tap lists its members.
        val search = openSearchTab()
        search.composeType("class")
        await { "Class of 2020" in search.composeTexts() }
        // dropWhile removes every text before the Segment header, leaving the header and its
        // single match.
        assertEquals(listOf("Segment", "Class of 2020"), search.composeTexts().dropWhile { it != "Segment" })
        search.composeTap("Class of 2020")
        val screen = screen<SpaceMembersFragment>()
        await { texts(screen.requireView()).containsAll(listOf("Bob Builder", "Member 30")) }
        assertFalse("Cy Cyborg" in texts(screen.requireView()))

        // A members deep link switches the open list to the hosts, then runs its follow-up.
        server.setSpaceHosts(NETWORK_ID, 3)
        // The action is built with the hosts list type and invoked directly on the open screen,
        // standing in for a members deep link; its MNAction sets ran.
        var ran = false
        SwitchMemberListTabAction(FlexSpace(NETWORK_ID, "Makers"), SpaceMembersFragment.MemberListType.HOSTS, MNAction { ran = true })(screen)
        await { "Cy Cyborg" in texts(screen.requireView()) }
        // After the switch, neither segment member shows, only the host Cy.
        assertFalse("Bob Builder" in texts(screen.requireView()) || "Member 30" in texts(screen.requireView()))
        assertTrue(ran)

        // A member's row opens the member's profile.
        tap("Cy Cyborg")
        await { FragmentNavigator.currentFragment is ProfileFragment }
        // The profile is opened with the member's id under the user_id argument.
        assertEquals(3L, FragmentNavigator.currentFragment!!.requireArguments().getLong("user_id"))
    }

    @Test
    fun showsTheHostsAndACoursesTableOfContents()
    {
        // The angle brackets in this name and in the chapter title must appear as typed, not be
        // read as markup.
        server.addMember(MemberData(2, "Bob", "<Builder>"))
        for (id in 10L..34L) server.addMember(MemberData(id, "Host", "$id"))
        // Space 9 gets 26 hosts, Bob plus ids 10 to 34, so seeing Host 34 means the screen kept
        // loading pages to the last.
        server.setSpaceHosts(9, 2, *(10L..34L).toList().toLongArray())
        AboutFlexSpaceFragment.create(FlexSpace(9, "Robotics", features = listOf(Course(1, "Basics", 9, listOf("Intro", "Motors <GPIO>"))))).show()
        val screen = screen<AboutFlexSpaceFragment>()
        // The hosts come a page at a time, to the last.
        await { "Bob <Builder>" in texts(screen.requireView()) && "Host 34" in texts(screen.requireView()) }

        tap("Table of Contents")
        val popup = screen<FullTableOfContentsPopup>()
        assert(texts(popup.requireView()).containsAll(listOf("Intro", "Motors <GPIO>")))
    }

    @Test
    fun theConsoleGuttersPasteTheClipboardIn()
    {
        DebugConsoleFragment().show()
        val screen = screen<DebugConsoleFragment>()
        // The clipboard holds "ping" before the paste item is triggered.
        activity.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "ping"))
        // The paste item's click handler is called directly with the console view, rather than by
        // tapping the title bar.
        screen.primaryTitle.model.getRightItem("paste")!!.onClickHandler!!(screen.console)
        tap("Console")
        assertEquals("ping", screen.console.text.toString())
        // The cursor ends after the four pasted characters.
        assertEquals(4, screen.console.selectionEnd)
    }

    @Test
    fun eachAdvertisementCardOnScreenCountsOnce()
    {
        val impressions = ArrayList<String>()
        // Keeps only messages that mention impression. The tree stays planted until uprootAll, so
        // every impression logged during layout and both scrolls is caught.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if ("impression" in message) impressions += message }
        })
        val carousel = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Twenty cards, each offer text padded with dots to 100 characters.
            adapter = AdvertisementCardAdapter((1L..20L).map { PromptData(it, "ad", "Offer $it".padEnd(100, '.')) })
            addOnScrollListener(AdvertisementScrollListener())
            // Measuring and laying out at 300 by 100 pixels puts the first cards on screen before
            // any scroll; the first impressions are logged here.
            measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
            layout(0, 0, 300, 100)
        }
        val shownFirst = impressions.size
        // Scrolling 600 pixels right and back brings new cards on screen, then returns to the
        // first ones.
        carousel.scrollBy(600, 0)
        carousel.scrollBy(-600, 0)
        Timber.uprootAll()
        // At least one impression came from the first layout, and shownFirst being below the total
        // proves the scroll added more.
        assert(shownFirst in 1 until impressions.size)
        // The list equals its distinct() copy only if no message repeats, so cards seen again
        // after scrolling back were not counted twice.
        assertEquals(impressions.distinct(), impressions)
    }
}
