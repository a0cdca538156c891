/*
 * Stand-in for the Amazon Chime SDK's background blur (com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur),
 * which the registry does not serve: a processor that passes frames on to its sinks and keeps its strength.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class BackgroundBlurConfiguration(val blurStrength: Float = 7.0f)

class BackgroundBlurVideoFrameProcessor(
    val logger: Logger,
    val eglCoreFactory: DefaultEglCoreFactory,
    val context: Context,
    val configurations: BackgroundBlurConfiguration,
) : VideoSource(), VideoSink {
    /** Lets go of the frames' next stages; a released processor is not used again. */
    fun release() { sinks.clear() }
}
