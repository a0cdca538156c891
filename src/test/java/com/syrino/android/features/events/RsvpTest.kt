/*
 * Tests a signed-in member answering an event's invitation on the RSVP members screen, then
 * messaging everyone going. The test server is filled with one event and 25 other members who
 * answered going. Later steps reuse the same screen instance, checking its texts after each tap.
 * The message dialog's text field is found by searching the current fragment's views.
 */
package com.syrino.android.features.events

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Ada answers an event's invitation, sees herself among those going, and writes to them all. */
@RunWith(RobolectricTestRunner::class)
class RsvpTest : SignedInAppTest()
{
    /**
     * The event's only instance is keyed by the 0 that answerEvent and eventRsvps take after the
     * event id 7.
     */
    private val event = FeedData(7, "event", PostData(7, title = "Chess night"), EventData(7, "Chess night", instances = listOf(EventInstanceData(71, 0, "2026-01-05T18:00:00Z"))))

    @Test
    fun rsvpListsTheMemberAndMessageAllReachesThoseGoing()
    {
        server.addPost(event)
        // More going than one page of the list: Ada comes last.
        for (id in 2L..26L)
        {
            server.addMember(MemberData(id, "Member", "$id"))
            server.answerEvent(7, 0, id, "going")
        }
        RsvpMembersFragment.create(EventCard(event)).show()
        val screen = screen<RsvpMembersFragment>()
        tap("Going")
        await { "Ada Lovelace" in texts(screen.requireView()) }
        // The server records Ada's answer under member id 1.
        assertEquals("going", server.eventRsvps(7, 0)[1L])
        // 25 "Member n" rows plus Ada's make 26, which shows the list loaded beyond its first
        // page.
        assertEquals(26, texts(screen.requireView()).count { it.startsWith("Member ") || it == "Ada Lovelace" })

        tap("Not going")
        await { "Ada Lovelace" !in texts(screen.requireView()) }

        tap("Message all")
        await { currentEdit() != null }
        currentEdit()!!.setText("Bring a board")
        // A second tap while it sends sends nothing more, and the list stays.
        val send = ArrayList<View>().also { currentEdit()!!.rootView.findViewsWithText(it, "Send", View.FIND_VIEWS_WITH_TEXT) }.single()
        // Both clicks reach the clickable ancestor before any idle, so the second lands while the
        // first send is still in flight.
        repeat(2) { generateSequence(send) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        await { server.eventMessages().isNotEmpty() && ShadowToast.getTextOfLatestToast() != null }
        // One more second of main-looper time lets delayed work run, so a late close of the screen
        // would show in the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(screen, FragmentNavigator.currentFragment)
        val sent = server.eventMessages().single()
        // The message goes only to those with status "going", with the body that was typed.
        assertEquals(listOf("going") to "Bring a board", sent.statuses to sent.body)
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Null while there is no current fragment or no view.
     */
    private fun currentEdit(): EditText? = FragmentNavigator.currentFragment?.view?.let(::editIn)

    /**
     * Depth-first search that returns the first EditText under root, or null.
     */
    private fun editIn(root: View): EditText? = when (root)
    {
        is EditText -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { editIn(root.getChildAt(it)) }
        else -> null
    }
}
