/*
 * Stand-in for the Amazon Chime SDK's camera capture (com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture),
 * which the registry does not serve. It captures nothing; it records the device and whether it runs.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class DefaultSurfaceTextureCaptureSourceFactory(val logger: Logger, val eglCoreFactory: DefaultEglCoreFactory)

class DefaultCameraCaptureSource(
    val context: Context,
    val logger: Logger,
    val surfaceTextureCaptureSourceFactory: DefaultSurfaceTextureCaptureSourceFactory,
) : VideoSource() {
    var device: MediaDevice? = null
    var isCapturing = false
        private set

    fun start() { isCapturing = true }

    fun stop() { isCapturing = false }

    /** Stops capturing and lets go of the sinks; a released source is not started again. */
    fun release() { stop(); sinks.clear() }
}
