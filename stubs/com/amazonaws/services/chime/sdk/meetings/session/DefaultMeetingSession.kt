/*
 * Stand-in for the Amazon Chime SDK's meeting session (com.amazonaws.services.chime.sdk.meetings.session)
 * and its audio/video facade, which the registry does not serve. No audio or video flows; the
 * sessions of one meeting in this process see each other: starting one has its attendee join the
 * meeting, starting local video adds the attendee's video tile, stopping leaves, and every
 * session's observers hear it. The facade records which view each video tile is bound to.
 */
package com.amazonaws.services.chime.sdk.meetings.session

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

/** The meeting a session joins and the attendee it joins as; [externalUserId] is the app's own name for the attendee. */
class MeetingSessionConfiguration(val meetingId: String, val attendeeId: String, val externalUserId: String)

class AudioVideoFacade internal constructor(private val configuration: MeetingSessionConfiguration) {
    val boundVideoViews = mutableMapOf<Int, VideoSink>()
    private val realtimeObservers = mutableListOf<RealtimeObserver>()
    private val videoTileObservers = mutableListOf<VideoTileObserver>()
    private val attendee = AttendeeInfo(configuration.attendeeId, configuration.externalUserId)
    private var localTile: VideoTileState? = null

    fun bindVideoView(videoView: VideoSink, tileId: Int) { boundVideoViews[tileId] = videoView }

    fun addRealtimeObserver(observer: RealtimeObserver) { realtimeObservers += observer }

    fun addVideoTileObserver(observer: VideoTileObserver) { videoTileObservers += observer }

    /** Joins the meeting: this session hears who is there already, and everyone hears it come in. */
    fun start() = synchronized(meetings) {
        val sessions = meetings.getOrPut(configuration.meetingId) { mutableListOf() }
        if (this in sessions) return
        sessions.forEach { other ->
            realtimeObservers.forEach { it.onAttendeesJoined(arrayOf(other.attendee)) }
            other.localTile?.let { tile -> videoTileObservers.forEach { it.onVideoTileAdded(tile.copy(isLocalTile = false)) } }
        }
        sessions += this
        sessions.forEach { other -> other.realtimeObservers.forEach { it.onAttendeesJoined(arrayOf(attendee)) } }
    }

    /** Sends the attendee's camera: every session in the meeting gets its video tile. */
    fun startLocalVideo() = synchronized(meetings) {
        val sessions = meetings[configuration.meetingId] ?: return
        if (localTile != null) return
        val tile = VideoTileState(++lastTileId, attendee.attendeeId, isLocalTile = true).also { localTile = it }
        sessions.forEach { other -> other.videoTileObservers.forEach { it.onVideoTileAdded(tile.copy(isLocalTile = other === this)) } }
    }

    /** Leaves the meeting: its video tile and its attendee go from every session. */
    fun stop() = synchronized(meetings) {
        val sessions = meetings[configuration.meetingId]?.takeIf { it.remove(this) } ?: return
        (sessions + this).forEach { other ->
            localTile?.let { tile -> other.videoTileObservers.forEach { it.onVideoTileRemoved(tile) } }
            other.realtimeObservers.forEach { it.onAttendeesLeft(arrayOf(attendee)) }
        }
        localTile = null
    }

    private companion object {
        // The sessions in each meeting, by meeting id.
        val meetings = HashMap<String, MutableList<AudioVideoFacade>>()
        var lastTileId = 0
    }
}

class DefaultMeetingSession(val configuration: MeetingSessionConfiguration, val logger: Logger) {
    val audioVideo = AudioVideoFacade(configuration)
}
