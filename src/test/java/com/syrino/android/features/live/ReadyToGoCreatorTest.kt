package com.syrino.android.features.live

import android.widget.EditText
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: a host sets up a livestream on the ready-to-go screen and goes live. */
@RunWith(RobolectricTestRunner::class)
class ReadyToGoCreatorTest : LiveTestSupport() {
    @Test
    fun hostNamesTheLivestreamPicksOptionsAndGoesLive() {
        // The host turned the camera preview off last time.
        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, false)
        val broadcast = LiveBroadcast(Space(10, "Makers"))
        var meeting: ChimeMeetingData? = null
        var error: CommandError? = null
        val screen = ReadyToGoCreatorFragment.create(broadcast, MNAction { }, MNConsumer { meeting = it }, MNConsumer { error = it })
        screen.show()
        idle()
        val root = screen.requireView()
        // The front camera previews into the speaker tile before the host goes live.
        root.withText("Front camera")
        val preview = screen.cameraPreviewComponent.wrappedView as LiveSpeakerView
        assertTrue(screen.cameraCaptureSource.isCapturing)
        assertTrue(preview.video in screen.cameraCaptureSource.sinks)

        // Go live without a name: the API refuses it and the error callback hears why.
        root.tap("Go Live Now")
        waitFor { error != null }
        assertEquals(422, error!!.status)
        assertTrue(server.liveRooms().isEmpty())

        root.all<EditText>().first().setText("Morning AMA")
        root.tap("Record livestream")
        root.tap("Go Live Now")
        waitFor { meeting != null }

        val room = server.liveRooms().single()
        assertEquals("Morning AMA", room.title)
        assertFalse(room.record)
        assertTrue(room.notifyMembers)
        assertEquals(room.id, meeting!!.liveSpaceId)
        assertEquals(room.id, broadcast.liveSpace.id)
        // Going live stops the preview and remembers the choices for next time.
        assertFalse(screen.cameraCaptureSource.isCapturing)
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, true))
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
        assertEquals(screen, FragmentNavigator.currentFragment)
    }
}
