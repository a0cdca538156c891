package com.syrino.android.features.media.video

import android.content.Intent
import android.net.Uri
import com.syrino.android.data.models.VideoSource

/** Opens videos in a player of the device, chosen by the kind of the source. */
object VideoManager
{
    /** The type a player must take: an HLS stream's, else the source's own (a plain video when unknown). */
    fun resolvePlayer(source: VideoSource): String = when
    {
        source.isStream -> VideoSource.MIME_HLS
        source.mimeType.isNotBlank() -> source.mimeType
        else -> "video/*"
    }

    fun createPlayerIntent(source: VideoSource, player: String): Intent =
        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(source.url), player).putExtra(Intent.EXTRA_TITLE, source.title)
}
