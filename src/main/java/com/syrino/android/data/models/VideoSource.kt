package com.syrino.android.data.models

import java.io.Serializable

/**
 * A video to play: where it is served from ([url]) and its [mimeType] when known (an HLS stream,
 * an MP4 file), which decides the player that opens it.
 */
class VideoSource(
    val url: String = "",
    val mimeType: String = "",
    val title: String = "",
) : Serializable {

    val isStream: Boolean
        get() = mimeType.equals(MIME_HLS, ignoreCase = true) || url.substringBefore('?').endsWith(".m3u8", ignoreCase = true)

    companion object {
        const val MIME_HLS = "application/x-mpegURL"
    }
}
