/*
 * Checks the feed's space promo cards end to end against the test server, for one space that must
 * be asked for and one that can be joined outright. The server is seeded before launch with both
 * spaces and a promo post for each. The first test drives the cards' buttons and then checks that
 * the requested state survives a rebind and a reload. The second joins through a post's reply
 * prompt and checks that the feed card then offers to open the space.
 */
package com.syrino.android.features.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A feed item offering a space shows as a promo card whose left button joins it and opens it. */
@RunWith(RobolectricTestRunner::class)
class PromoCardTest : SignedInAppTest()
{
    /**
     * Added with open = false, this space's card is expected to offer "Request to Join" rather
     * than "Join".
     */
    private val club = SpaceData(40, "Book Club", subtitle = "Monthly reads")
    private val runners = SpaceData(41, "Runners", subtitle = "Sunday runs", isPublic = true)

    /**
     * Seeds the server before the activity starts, so the first feed load already holds promo
     * posts 30 and 31.
     */
    override fun beforeLaunch()
    {
        server.addSpace(club, open = false)
        server.addSpace(runners)
        server.addPost(FeedData(30, "space_promo", space = club))
        server.addPost(FeedData(31, "space_promo", space = runners))
    }

    /**
     * Collects the text of the activity's whole window, so both cards and any screen opened over
     * the feed are searched.
     */
    private fun shown() = texts(activity.window.decorView)

    @Test
    fun aPrivateSpaceIsAskedForAndAPublicOneJoined()
    {
        await { "Monthly reads" in shown() && "Sunday runs" in shown() }
        tap("Request to Join")
        await { "Requested" in shown() }
        // A single pending request for space 40 proves the first tap sent exactly one request.
        assertEquals(listOf("pending"), server.inviteRequests(40).map { it.status })

        // Tapped twice before the answer: joined and opened once.
        val join = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Join", View.FIND_VIEWS_WITH_TEXT) }.single()
        // The "Join" label need not hold the click listener itself, so the walk climbs parents to
        // the nearest view that has one; both clicks run before the server answers.
        repeat(2) { generateSequence(join) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        await { 1L in server.spaceMembers(41) }
        // Requesting is not joining: space 40 must still have no members.
        assertTrue(server.spaceMembers(40).isEmpty())
        // Joining the public space also navigates to its screen.
        assertEquals("Runners", screen<FlexSpaceFragment>().space.name)
        // Back on the feed, the card of the space joined opens it.
        FragmentNavigator.handleBackPressed()
        await { "Sunday runs" in shown() && "Open" in shown() }
        // Drawn again (as when another post is hidden), the card asked for still says so.
        fun list(view: View): RecyclerView? = view as? RecyclerView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        // Rebinding every row forces each card to rebuild its button from state kept outside the
        // view.
        list(FragmentNavigator.currentFragment!!.requireView())!!.adapter!!.notifyDataSetChanged()
        idle()
        assertTrue(shown().toString(), "Requested" in shown() && "Request to Join" !in shown())
        // And once the feed has loaded again.
        server.addPost(FeedData(32, "tip", PostData(32, PersonThinData(2, "Bob", "Builder"), description = "Fresh post")))
        reloadFeed()
        await { "Fresh post" in shown() }
        // The new post sits above the promo cards, so the list is scrolled to its last item to
        // bring the private space's card into view.
        list(FragmentNavigator.currentFragment!!.requireView())!!.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        await { "Monthly reads" in shown() }
        assertTrue(shown().toString(), "Requested" in shown() && "Request to Join" !in shown())
    }

    @Test
    fun joinedFromAPostsPromptTheSpacesCardOpensIt()
    {
        // Member 2 writes post 12 inside space 41, which the signed-in member has not joined yet,
        // so replying prompts a join.
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addPost(FeedData(12, "tip", PostData(12, PersonThinData(2, "Bob", "Builder"), description = "Space post", createdAt = "2026-01-03T10:00:00Z", spaceId = 41)))
        server.addComment(CommentData(21, 12, 0, PersonThinData(2, "Bob", "Builder"), "Welcome"))
        reloadFeed()
        await { "Space post" in shown() }
        tap("Space post")
        await { "Welcome" in texts(screen<PostDetailFragment>().requireView()) }
        tap("Reply")
        tap("Join")
        // Membership is read from the local user, showing the join was recorded in the app and not
        // only on the server.
        await { User.current().isFlexSpaceMember(41) }
        FragmentNavigator.handleBackPressed()
        // The post detail lives in a full-screen dialog; the feed is checked only once that dialog
        // is gone.
        await { FullScreenContainerDialog.getInstance() == null }
        await { "Sunday runs" in shown() && "Open" in shown() }
    }
}
