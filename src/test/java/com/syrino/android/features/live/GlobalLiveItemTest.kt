/*
 * Checks that a live room started by another member appears in the feed's live strip and opens
 * from there. Once the app follows member 1, member 2 posts a room to space 10. Tapping the strip
 * card opens the broadcast screen. Its participants list must page through all 130 attendees.
 */
package com.syrino.android.features.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's live strip: a live space another member opens shows as a card there, whose tap opens its room. */
@RunWith(RobolectricTestRunner::class)
class GlobalLiveItemTest : SignedInAppTest() {
    @Test
    fun aRoomGoingOnAirShowsInTheStripAndOpensFromIt() {
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addSpace(10)
        // The room is posted only after the app follows member 1 on the server.
        await { server.isFollowed("member-1") }
        server.sendAs(2, "POST", "spaces/10/live_spaces", """{"title":"Morning AMA"}""")
        // The strip card's root view appearing shows the room reached the feed.
        await { activity.window.decorView.findViewById<View>(R.id.root) != null }

        // More people watch than one page of the participants list holds.
        val roomId = server.liveRooms().single().id
        (100L until 230L).forEach { server.addMember(MemberData(it, "M$it", "X")); server.attendLiveRoom(roomId, it, true) }
        activity.window.decorView.findViewById<View>(R.id.root).performClick()
        val room = screen<LiveBroadcastFragment>()
        assertEquals(roomId, room.liveViewModel().liveSpace.id)
        tap("Participants")
        await { FragmentNavigator.currentFragment is LiveSpaceParticipantsFragment }
        // A count of 130 means every page loaded, not just the first.
        await { FragmentNavigator.currentFragment!!.view?.all<RecyclerView>()?.single()?.adapter?.itemCount == 130 }
    }
}
