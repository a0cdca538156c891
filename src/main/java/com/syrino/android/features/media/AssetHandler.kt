package com.syrino.android.features.media

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData

/** Checks on files the member picks before they are uploaded, and downloads of attached files. */
object AssetHandler
{
    /** The largest file the app uploads, in bytes. */
    private const val MAX_UPLOAD_BYTES = 25L * 1024 * 1024

    /** Whether a file of [size] bytes may be uploaded; an unknown size (-1) is left to the server. */
    @JvmStatic
    fun isValidFileSize(size: Long): Boolean = size <= MAX_UPLOAD_BYTES

    /** Has the system download [asset] into Downloads, with a notification when it is done. */
    @JvmStatic
    fun downloadFileInBackground(asset: AssetData)
    {
        val request = DownloadManager.Request(Uri.parse(asset.assetUrl))
            .setTitle(asset.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, asset.name)
        (MBApplication.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
