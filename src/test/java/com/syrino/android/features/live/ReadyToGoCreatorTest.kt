package com.syrino.android.features.live

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A host goes live from their space's live tab (not without a name): the countdown runs over the
 * stage, where their tile shows; they invite a member watching to speak and see the participants
 * come and go.
 */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoCreatorTest : SignedInAppTest() {
    @Test
    fun aHostGoesLiveFromTheSpacesLiveTabIntoTheRoom() {
        listOf(MemberData(2, "Bob", "Builder"), MemberData(3, "Cy", "Young"), MemberData(4, "Dee", "Dee")).forEach(server::addMember)
        val hub = SpaceData(10, "Hub", subtitle = "Talks", isPublic = true, features = listOf(Feature(1, "Live", 10, "live")))
        server.addSpace(hub)
        server.setSpaceHosts(10, 1)
        server.addPost(FeedData(31, "space_promo", space = hub))
        reloadFeed()
        await { "Talks" in texts(activity.window.decorView) }
        tap("Join")
        await { "Go Live" in texts(screen<FlexSpaceFragment>().requireView()) }
        tap("Go Live")
        val setup = screen<ReadyToGoCreatorFragment>()
        // With no name the server refuses: its message shows and no room opens.
        tap("Go Live Now")
        await { "The livestream needs a name" in dialogTexts() }
        tap("OK")
        assertTrue(server.liveRooms().isEmpty() && FragmentNavigator.currentFragment === setup)
        setup.requireView().all<EditText>().first().setText("Morning AMA")
        tap("Go Live Now")

        // The room takes the setup screen's place; the countdown runs over the stage.
        await { FragmentNavigator.currentFragment is LiveBroadcastFragment }
        val room = screen<LiveBroadcastFragment>()
        assertFalse(setup.isAdded)
        val seen = mutableListOf<String>()
        await {
            room.requireView().all<TextView>().firstOrNull { it.id == R.id.message_text }?.text?.toString()
                ?.takeIf { it.isNotEmpty() && it != seen.lastOrNull() }?.let { seen += it }
            room.overlayContainer.rootView.all<TextView>().isEmpty()
        }
        assertEquals(listOf("3", "2", "1"), seen)
        // The host is on the stage, their camera's video in their tile.
        val tile = room.requireView().all<LiveSpeakerView>().single()
        assertTrue("Morning AMA" in texts(room.requireView()) && "Ada Lovelace" in texts(tile))
        assertEquals(View.VISIBLE, tile.all<DefaultVideoRenderView>().single().visibility)
        assertEquals(server.liveRooms().single().id, room.liveViewModel().liveSpace.id)

        // The host invites a member watching to speak.
        val roomId = server.liveRooms().single().id
        listOf(2L, 3L).forEach { server.attendLiveRoom(roomId, it, true) }
        tap("Invite speakers")
        await { "Bob Builder" in texts(screen<InviteSpeakerFragment>().requireView()) }
        tap("Bob Builder")
        tap("Invite")
        await { ShadowToast.getTextOfLatestToast() == "Invite sent" }
        assertEquals(setOf(2L), server.liveRoom(roomId)!!.invited)
        // The participants follow who comes in and leaves while the room is open; a search narrows
        // them. Dee comes in as the list opens: her news is in before the list is made and laid
        // out, and her row is counted once.
        server.attendLiveRoom(roomId, 4, true)
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (looper.isIdle && System.currentTimeMillis() < deadline) Thread.sleep(1)
        generateSequence<View>(room.requireView().all<TextView>().first { it.text == "Participants" }) { it.parent as View }.first { it.hasOnClickListeners() }.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val participants = screen<LiveSpaceParticipantsFragment>()
        await { texts(participants.requireView()) == listOf("Participants", "Bob Builder", "Cy Young", "Dee Dee") }
        server.attendLiveRoom(roomId, 3, false)
        await { "Dee Dee" in texts(participants.requireView()) && "Cy Young" !in texts(participants.requireView()) }
        participants.requireView().all<EditText>().first().setText("Bo")
        await { "Dee Dee" !in texts(participants.requireView()) && "Bob Builder" in texts(participants.requireView()) }
        FragmentNavigator.handleBackPressed()
        screen<LiveBroadcastFragment>()
        // Leaving the room ends the transmission.
        FragmentNavigator.handleBackPressed()
        await { !room.isAdded }
        assertFalse(room.liveViewModel().liveSpace.isTransmitting)
    }
}
