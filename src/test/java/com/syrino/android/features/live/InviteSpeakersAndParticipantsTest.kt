package com.syrino.android.features.live

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 6: the host invites members watching to speak; the participants list follows presence. */
@RunWith(RobolectricTestRunner::class)
class InviteSpeakersAndParticipantsTest : LiveTestSupport() {
    @Test
    fun hostInvitesSpeakersAndParticipantsFollowPresence() {
        server.addLiveRoom(50, 10, 1, 2, 3)
        val liveSpace = LiveSpace(50, "Morning AMA")
        val broadcast = LiveBroadcast(Space(10, "Makers"), liveSpace)

        val invite = InviteSpeakerFragment.create(broadcast).apply { show() }
        waitFor { invite.view?.all<RecyclerView>()?.single()?.adapter?.itemCount?.let { it >= 2 } == true }
        idle()
        val root = invite.requireView()
        root.tap("Bob Builder")
        root.tap("Cy Young")
        root.tap("Invite")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(setOf(2L, 3L), server.liveRoom(50)!!.invited)
        assertEquals("Invites sent", ShadowToast.getTextOfLatestToast())
        assertNotSame(invite, FragmentNavigator.currentFragment)

        val participants = LiveSpaceParticipantsFragment.create(broadcast).apply { show() }
        val list = { participants.requireView().all<RecyclerView>().single() }
        waitFor { participants.view != null && list().adapter!!.itemCount == 2 }
        idle()
        participants.requireView().withText("Bob Builder")

        // Members coming in and leaving show at once (the room's realtime channel); while a search
        // is on, only search updates redraw.
        server.addMember(MemberData(4, "Dee", "Dee"))
        Realtime.followLiveSpace(liveSpace)
        waitFor { server.isFollowed("live-space-50") }
        server.attendLiveRoom(50, 4, true)
        waitFor { list().childCount == 3 }
        server.attendLiveRoom(50, 3, false)
        waitFor { list().childCount == 2 }
        participants.requireView().withText("Dee Dee")
        participants.requireView().all<EditText>().first().setText("Bo")
        waitFor { list().childCount == 1 }
        participants.requireView().withText("Bob Builder")
    }

    @Test
    fun theParticipantsListTakesEveryPageOfAttendees() {
        (100L until 230L).forEach { server.addMember(MemberData(it, "M$it", "X")) }
        server.addLiveRoom(50, 10, 1, *(100L until 230L).toList().toLongArray())
        val participants = LiveSpaceParticipantsFragment.create(LiveBroadcast(Space(10, "Makers"), LiveSpace(50, "AMA"))).apply { show() }
        waitFor { participants.view?.all<RecyclerView>()?.single()?.adapter?.itemCount == 130 }
    }
}
