/*
 * Unit-checks the live feature's rules without its screens. It covers the media setup model's
 * handlers, the front-camera pick, paging and selection limits of room attendees, and the
 * microphone meter's start and stop. Attendee data comes from the test server, so those loads are
 * awaited.
 */
package com.syrino.android.features.live

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.models.MicrophoneMeter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the live jobs rest on: media choices, camera pick, attendee paging, and the mic meter. */
@RunWith(RobolectricTestRunner::class)
class LiveRulesTest : LiveTestSupport() {
    private val front = MediaDevice("Front camera", MediaDeviceType.VIDEO_FRONT_CAMERA, "1")
    private val back = MediaDevice("Back camera", MediaDeviceType.VIDEO_BACK_CAMERA, "0")

    @Test
    fun seedingMediaChoicesIsSilentWhileTheMembersChangesAreHeard() {
        val heard = mutableListOf<Any?>()
        // The set calls only seed state; the check that follows proves none of them fires a
        // handler.
        val model = LiveBroadcastMediaSetupModel()
            .setOnCameraSelectedHandler { heard += it }
            .setOnCameraMirrorChangedHandler { heard += "mirror $it" }
            .setOnBlurBackgroundChangedHandler { heard += "blur $it" }
            .setOnVoiceIsolationChangedHandler { heard += "voice $it" }
            .setAvailableCameras(listOf(back, front)).setSelectedCamera(front).setCameraMirrored(true).setBlurBackground(true).setVoiceIsolation(true)
        assertTrue(heard.isEmpty())
        // These calls stand for the member's own changes, and each must reach its handler in the
        // order made.
        model.onSelectCamera.accept(back)
        model.toggleCameraMirrored(false)
        model.toggleBlurBackground(false)
        model.toggleVoiceIsolation(false)
        assertEquals(listOf(back, "mirror false", "blur false", "voice false"), heard)
        assertEquals(back, model.selectedCamera)
        // The front camera wins when present; with only a back camera, that one is returned.
        assertEquals(front, listOf(back, front).frontOrAny())
        assertEquals(back, listOf(back).frontOrAny())
    }

    @Test
    fun attendeesPageInAndPicksCloseOnceFull() {
        (100L until 130L).forEach { server.addMember(MemberData(it, "M$it", "")) }
        // Room 50 gets 30 attendees, ids 100 to 129.
        server.addLiveRoom(50, 10, 1, *(100L until 130L).toList().toLongArray())
        val attendees = LiveSelectableAttendees.create(LiveSpace(50))
        val results = mutableListOf<PageLoadResult>()
        attendees.loadMore(25) { results += it }
        // The next page is asked for only after the first result arrives, so the two loads run one
        // after the other.
        waitFor { results.size == 1 }
        attendees.loadMore(25) { results += it }
        waitFor { results.size == 2 }
        // With pages of 25, 30 attendees give 25 with more to come, then 5 and no more.
        assertEquals(listOf(PageLoadResult.Success(25, true), PageLoadResult.Success(5, false)), results)
        assertEquals(30, attendees.count)
        attendees.selectMemberAt(0)
        attendees.disableAllUnselected()
        // Row 0 is selected, so it stays enabled while row 1, unselected, is disabled.
        assertEquals(listOf(true, false), attendees.take(2).map { it.row.isSelectionEnabled })
    }

    @Test
    fun microphoneMeterListensUntilStopped() {
        var failed = false
        // The consumer's false result marks a failure; it must stay unset through start and stop.
        val meter = MicrophoneMeter.create(MNConsumer { failed = !it })
        var started = false
        meter.start { started = true }
        assertTrue(started && meter.isMicrophoneLive())
        meter.stop()
        // After stop the microphone is no longer live, and no failure was reported.
        assertFalse(meter.isMicrophoneLive() || failed)
    }
}
