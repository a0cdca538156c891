package com.syrino.android.features.media.data

import java.io.Serializable

/** A file that is already online (a GIF picked from a library): its MIME type and URL. */
data class ExternalFileInfo(val mimeType: String, val url: String) : Serializable
{
    companion object
    {
        @JvmStatic
        fun create(mimeType: String, url: String) = ExternalFileInfo(mimeType, url)
    }
}
