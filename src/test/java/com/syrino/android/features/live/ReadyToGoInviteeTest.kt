package com.syrino.android.features.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: a member the host invited sets up their camera and joins the stage. */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoInviteeTest : LiveTestSupport() {
    @Test
    fun invitedSpeakerPreviewsAndJoinsTheStage() {
        server.addLiveRoom(50, 10, 2, 1, 3)
        var meeting: ChimeMeetingData? = null
        var error: CommandError? = null
        val screen = ReadyToGoInviteeFragment.create(LiveBroadcast(Space(10, "Makers"), LiveSpace(50)), MNAction { }, MNConsumer { meeting = it }, MNConsumer { error = it })
        screen.show()
        idle()
        assertTrue(screen.cameraCaptureSource.isCapturing)
        assertEquals("Front camera", screen.cameraCaptureSource.device!!.label)

        // Not invited yet: the stage stays closed and the screen stays.
        screen.requireView().tap("Join as Speaker")
        waitFor { error != null }
        assertEquals(403, error!!.status)
        assertSame(screen, FragmentNavigator.currentFragment)

        signIn("bob@example.com")
        await<Unit> { ok, err -> NetworkPresenter.inviteLiveSpeakers(null, 50, listOf(1L), { ok.accept(Unit) }, err) }
        signIn("ada@example.com")
        screen.requireView().tap("Join as Speaker")
        waitFor { meeting != null }
        idle()

        assertEquals(50L, meeting!!.liveSpaceId)
        assertEquals("attendee-1", meeting!!.attendeeId)
        assertEquals(setOf(2L, 1L), server.liveRoom(50)!!.speakers)
        assertFalse(screen.cameraCaptureSource.isCapturing)
        // Joining closes the setup screen.
        assertNotSame(screen, FragmentNavigator.currentFragment)
    }
}
