package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/** A file sent with a bug report: its [fileName] and content. */
class BugAttachment(val fileName: String, val bytes: ByteArray) : Serializable
{
    companion object
    {
        /** A text file named [fileName] holding [text]. */
        @JvmStatic
        fun createTextFile(fileName: String, text: String) = BugAttachment(fileName, text.toByteArray())
    }
}
