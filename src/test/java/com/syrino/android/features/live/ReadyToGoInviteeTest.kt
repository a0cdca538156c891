package com.syrino.android.features.live

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member the host invited to speak is offered the stage on coming into the room, and joins it. */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoInviteeTest : SignedInAppTest() {
    @Test
    fun anInvitedMemberJoinsTheStageFromTheRoom() {
        server.addMember(MemberData(2, "Bob", "Builder"))
        val hub = SpaceData(10, "Hub", subtitle = "Talks", isPublic = true, features = listOf(Feature(1, "Live", 10, "live")))
        server.addSpace(hub)
        server.addPost(FeedData(31, "space_promo", space = hub))
        // Bob is on air in the space, and invited Ada, who watches, to speak.
        server.addLiveRoom(50, 10, 2, 1)
        server.liveRoom(50)!!.invited += 1L
        reloadFeed()
        await { "Talks" in texts(activity.window.decorView) }
        tap("Join")
        // The live tab shows the room's card; a tap opens the room.
        val space = screen<FlexSpaceFragment>()
        await { space.requireView().findViewById<View>(R.id.root) != null }
        space.requireView().findViewById<View>(R.id.root).performClick()
        await { "Join as Speaker" in dialogTexts() }
        val room = activity.supportFragmentManager.fragments.filterIsInstance<LiveBroadcastFragment>().single()
        tap("Join as Speaker")
        await { room.requireView().all<LiveSpeakerView>().any { "Ada Lovelace" in texts(it) } }
        assertEquals(setOf(2L, 1L), server.liveRoom(50)!!.speakers)
        assertTrue(room.liveViewModel().liveSpace.isTransmitting)
    }
}
