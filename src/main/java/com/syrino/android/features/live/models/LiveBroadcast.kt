package com.syrino.android.features.live.models

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.data.ChimeMeetingData
import java.io.Serializable

/**
 * A livestream in [parentSpace] as a member sets it up and takes part: its [title], the media
 * choices made on the ready-to-go screens and, once it is on air, its [liveSpace].
 */
class LiveBroadcast(
    val parentSpace: Space = Space(),
    var liveSpace: LiveSpace = LiveSpace(),
    var title: String = "",
) : Serializable {
    var availableCameras: List<MediaDevice> = emptyList()
    var selectedCamera: MediaDevice? = null
    var isCameraMirrored = false
    var isVoiceFocusEnabled = true
    var isBackgroundBlurEnabled = false
    var isMicMuted = false
    var shouldRecord = true
    var shouldNotifyMembers = true

    /** Puts the livestream on air with the host as its first speaker; [onSuccess] gets the meeting. */
    fun start(handler: Any?, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.startLiveSpace(handler, parentSpace.id, title, shouldRecord, shouldNotifyMembers, { meeting ->
            liveSpace = LiveSpace(meeting.liveSpaceId, title, parentSpace.theme)
            onSuccess.accept(meeting)
        }, onError)
    }

    /** Takes an invited member onto the stage of [liveSpace]. */
    fun joinAsSpeaker(handler: Any?, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.joinLiveSpaceAsSpeaker(handler, liveSpace.id, onSuccess, onError)
    }

    /** Invites [members] of the audience to speak. */
    fun inviteAttendees(handler: Any?, members: List<PersonThinData>, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.inviteLiveSpeakers(handler, liveSpace.id, members.map { it.id }, onSuccess, onError)
    }

    companion object {
        @JvmStatic
        fun empty() = LiveBroadcast()
    }
}
