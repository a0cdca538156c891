package com.syrino.android.features.live

import com.syrino.android.app.models.spaces.api.Network
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live space going on air reaches the network's live rooms on the realtime channel. */
@RunWith(RobolectricTestRunner::class)
class LiveOnAirTest : LiveTestSupport() {
    @Test
    fun aRoomAnotherMemberOpensIsListedOnAir() {
        waitFor { server.isFollowed("member-1") }
        server.sendAs(2, "POST", "spaces/10/live_spaces", """{"title":"Morning AMA"}""")
        waitFor { Network.current().onlineLiveSpaces.count == 1 }
        val room = Network.current().onlineLiveSpaces.items.single()
        assertEquals(listOf("Morning AMA", "Bob"), listOf(room.name, room.creator.firstName))
    }
}
