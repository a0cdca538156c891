package com.syrino.android.features.live.views.fragments

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import app.actions5.DispatchAction
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.google.android.flexbox.FlexboxLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.models.User
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.holders.LiveSpeakerViewHolder
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The live room of a livestream on air (argument "live_broadcast"): its title, the stage with a
 * tile for each speaker in the meeting, the overlays shown over it (the going-live countdown),
 * the participants (followed on the realtime channel while the room is open) and, for the host,
 * who opens it with the meeting they went live with (argument "meeting"), the invite-speakers
 * button. A member watching who was invited to speak is
 * offered the stage. Leaving the room ends this device's transmission.
 */
class LiveBroadcastFragment : FullComponentFragment() {
    private val broadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    val overlayContainer = ContainerComponent.createBox()
    private val camera = CameraController()

    /** The meeting joined last; null before the broadcast connects. */
    var meeting: ChimeMeetingData? = null
        private set
    var isSpeaker = false
        private set

    /** Set when the transmission ended because the session was updated (a new meeting follows). */
    var wasSessionUpdated = false

    /** Redraws the screen when the camera is switched on or off. */
    val cameraPropertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = renderAndPopulate()
    }

    /** The device camera as the broadcast uses it. */
    class CameraController : BaseObservable() {
        var isInitialized = false
            private set

        fun initializeCamera() {
            isInitialized = true
            notifyChange()
        }
    }

    private var session: DefaultMeetingSession? = null
    // The going-live countdown; once it is over, the overlay leaves the stage.
    private val countdown = LiveBroadcastLoadingModel(onLoadingFinishes = MNAction { AppUtil.runOnUiThread(DispatchAction(this, MNAction { }, 26)) })

    // The speakers on the stage, in the order they came in, and the video tile of each that sends one.
    private val speakers = ArrayList<AttendeeInfo>()
    private val videoTiles = HashMap<String, Int>()
    private val stage = object : RecyclerView.Adapter<LiveSpeakerViewHolder>() {
        override fun getItemCount() = speakers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LiveSpeakerViewHolder(LiveSpeakerView(parent.context).apply { initialize(DefaultVideoRenderView(parent.context)) })

        override fun onBindViewHolder(holder: LiveSpeakerViewHolder, position: Int) {
            val speaker = speakers[position]
            val tileId = videoTiles[speaker.attendeeId]
            // The app names an attendee "<member id>#<name>" when it joins.
            val tile = LiveSpeakerTile(tileId ?: 0, speaker.externalUserId.substringAfter('#'), hasVideoTile = tileId != null)
            holder.bindTo(tile, session, resolveDimen(R.dimen.live_camera_preview_height), MATCH_PARENT, VideoScalingType.AspectFill, false, true, 16, false, true)
        }
    }

    // Chime tells of attendees and video tiles off the main thread, as the stage's rows change.
    private val stageObserver = object : RealtimeObserver, VideoTileObserver {
        override fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>) = onStage { speakers += attendeeInfo }

        override fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>) = onStage { speakers -= attendeeInfo.toSet() }

        override fun onVideoTileAdded(tileState: VideoTileState) = onStage { videoTiles[tileState.attendeeId] = tileState.tileId }

        override fun onVideoTileRemoved(tileState: VideoTileState) = onStage { videoTiles.remove(tileState.attendeeId) }

        private fun onStage(change: () -> Unit) = AppUtil.runOnUiThread {
            change()
            stage.notifyDataSetChanged()
        }
    }

    fun liveViewModel(): LiveBroadcast = broadcast

    fun cameraController() = camera

    fun dismissAction() = MNAction { goBack() }

    override fun canBodyScroll() = false

    override fun onSetupComponents() {
        addHeaderComponent(overlayContainer)
        addBodyComponent(RecyclerComponent(RecyclerModel().setAdapter(stage).setLayoutManager(FlexboxLayoutManager(requireContext())).setSwipeToRefreshEnabled(false)))
        addFooterComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.live_participants).setOnClickHandler { LiveSpaceParticipantsFragment.create(broadcast).show() }))
        // Who comes in and leaves, while the room is open.
        Realtime.followLiveSpace(broadcast.liveSpace)
        val hostMeeting = getArgumentSafe<ChimeMeetingData?>("meeting", null)
        if (hostMeeting != null) {
            addFooterComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.live_invite_speakers).setOnClickHandler { InviteSpeakerFragment.create(broadcast).show() }))
            // The going-live countdown runs over the stage while the host's meeting connects.
            overlayContainer.addChild(LiveBroadcastLoadingComponent(countdown))
            DispatchAction(this, hostMeeting, 27).run()
            return
        }
        onSetupTitle()
        NetworkPresenter.getLiveSpeakerInvites(this, broadcast.liveSpace.id, { invited ->
            // A member the host invited is offered the stage.
            if (invited.items.any { it.id == User.current().id })
                ReadyToGoInviteeFragment.create(broadcast, MNAction { FragmentNavigator.handleBackPressed() }, JoinStage(tag.orEmpty()), MNConsumer { DialogUtil.showError(it) }).show()
        }, DialogUtil::showError)
    }

    fun onSetupTitle() {
        primaryTitle.model.updateTitle(broadcast.liveSpace.name.ifBlank { broadcast.title })
        primaryTitle.attachToFragment(this)
    }

    fun updateSpeakerState(speaking: Boolean) {
        isSpeaker = speaking
    }

    /** Connects to [data]; [transmit] sends this device's camera and microphone into the room. */
    fun joinMeeting(data: ChimeMeetingData, transmit: Boolean) {
        meeting = data
        broadcast.liveSpace.isTransmitting = transmit
        val user = User.current()
        session = DefaultMeetingSession(MeetingSessionConfiguration(data.meetingId, data.attendeeId, "${user.id}#${user.fullName}"), ConsoleLogger(LogLevel.OFF)).apply {
            audioVideo.addRealtimeObserver(stageObserver)
            audioVideo.addVideoTileObserver(stageObserver)
            audioVideo.start()
            if (transmit && camera.isInitialized) audioVideo.startLocalVideo()
        }
        DispatchAction(countdown, this, 28).run()
    }

    fun connectToMeeting(data: ChimeMeetingData) = joinMeeting(data, isSpeaker)

    fun endTransmission() {
        broadcast.liveSpace.isTransmitting = false
        session?.audioVideo?.stop()
        session = null
    }

    override fun onDestroy() {
        Realtime.unfollowLiveSpace(broadcast.liveSpace)
        endTransmission()
        super.onDestroy()
    }

    /** Puts the member, who joined as a speaker from the invitation, on the stage of the room shown under [roomTag]. */
    private class JoinStage(private val roomTag: String) : MNConsumer<ChimeMeetingData> {
        override fun acceptThrows(data: ChimeMeetingData) {
            val room = FragmentNavigator.findFragmentByTag(roomTag) as? LiveBroadcastFragment ?: return
            room.updateSpeakerState(true)
            room.cameraController().initializeCamera()
            com.syrino.android.features.chat.fragments.DispatchAction(room, data, false, 3).run()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(liveBroadcast: LiveBroadcast, meeting: ChimeMeetingData? = null): MBFragment =
            LiveBroadcastFragment().withArguments("live_broadcast" to liveBroadcast, "meeting" to meeting)
    }
}
