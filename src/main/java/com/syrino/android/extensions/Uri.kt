package com.syrino.android.extensions

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Size in bytes of the file this URI points to, read without opening its content where the
 * provider reports it; -1 when it cannot be told.
 */
fun Uri.targetFileSize(resolver: ContentResolver): Long
{
    if (scheme == ContentResolver.SCHEME_FILE)
    {
        return path?.let { File(it) }?.takeIf { it.exists() }?.length() ?: -1L
    }

    val reported = try
    {
        resolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) cursor.getLong(column) else null
        }
    }
    catch (e: Exception)
    {
        null
    }
    if (reported != null) return reported

    // Some providers leave SIZE out; the descriptor's length is the next best source.
    return try
    {
        resolver.openAssetFileDescriptor(this, "r")?.use { it.length } ?: -1L
    }
    catch (e: Exception)
    {
        -1L
    }
}
