/*
 * Stand-in for the Amazon Chime SDK's meeting session (com.amazonaws.services.chime.sdk.meetings.session)
 * and its audio/video facade, which the registry does not serve. It joins nothing; the facade records
 * which view each video tile is bound to.
 */
package com.amazonaws.services.chime.sdk.meetings.session

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class AudioVideoFacade {
    val boundVideoViews = mutableMapOf<Int, VideoSink>()

    fun bindVideoView(videoView: VideoSink, tileId: Int) { boundVideoViews[tileId] = videoView }
}

class DefaultMeetingSession(val logger: Logger) {
    val audioVideo = AudioVideoFacade()
}
