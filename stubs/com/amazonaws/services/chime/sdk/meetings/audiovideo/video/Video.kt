/*
 * Stand-in for the Amazon Chime SDK's video types (com.amazonaws.services.chime.sdk.meetings.audiovideo.video),
 * which the registry does not serve. No frames flow; the render view records what it is asked to do.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

enum class VideoScalingType { AspectFill, AspectFit }

/** Receives frames. */
interface VideoSink

/** Sends frames to its sinks, in the order they were added. */
open class VideoSource {
    val sinks = mutableListOf<VideoSink>()

    fun addVideoSink(sink: VideoSink) { if (sink !in sinks) sinks += sink }

    fun removeVideoSink(sink: VideoSink) { sinks -= sink }
}

class DefaultVideoRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), VideoSink {
    var logger: Logger? = null
    var mirror = false
    var scalingType = VideoScalingType.AspectFill
    var isInitialized = false
        private set

    fun init(eglCoreFactory: DefaultEglCoreFactory) { isInitialized = true }

    fun release() { isInitialized = false }
}

/** A video in a meeting: its tile, whose attendee sends it, and whether it is this device's camera. */
data class VideoTileState(val tileId: Int, val attendeeId: String, val isLocalTile: Boolean)

interface VideoTileObserver {
    fun onVideoTileAdded(tileState: VideoTileState)

    fun onVideoTileRemoved(tileState: VideoTileState)
}
