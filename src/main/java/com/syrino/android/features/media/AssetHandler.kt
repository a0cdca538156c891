package com.syrino.android.features.media

/** Checks on files the member picks before they are uploaded. */
object AssetHandler
{
    /** The largest file the app uploads, in bytes. */
    private const val MAX_UPLOAD_BYTES = 25L * 1024 * 1024

    /** Whether a file of [size] bytes may be uploaded; an unknown size (-1) is left to the server. */
    @JvmStatic
    fun isValidFileSize(size: Long): Boolean = size <= MAX_UPLOAD_BYTES
}
