package com.syrino.android.features.media.data

import android.net.Uri
import com.syrino.android.contexts.MBApplication

/** A file to attach or upload: where it is and its MIME type. */
open class FileInfo(val uri: Uri?, val mimeType: String)
{
    fun isImage(): Boolean = mimeType.startsWith("image/")
}

/** A file on the device, as a picker or the camera handed it over. */
class LocalFileInfo(uri: Uri, mimeType: String) : FileInfo(uri, mimeType)
{
    companion object
    {
        /** The file at [uri], or null when the system cannot tell what it is. */
        @JvmStatic
        fun fromUri(uri: Uri): LocalFileInfo? = MBApplication.context.contentResolver.getType(uri)?.let { LocalFileInfo(uri, it) }
    }
}
