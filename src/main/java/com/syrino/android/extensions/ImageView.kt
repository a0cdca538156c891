package com.syrino.android.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL

/** Tints the image with [color], resolved against this view's context. */
fun ImageView.paintColor(color: MNColor)
{
    setColorFilter(color.get(context))
}

/**
 * Loads the image at [url] (http(s), content, file or android.resource) into this view, off the
 * main thread, showing [placeholder] meanwhile when one is given. [onLoaded] runs on the main
 * thread with whether the image was set. A later call on the same view wins: the result of an
 * earlier, slower load is dropped, so a recycled view never shows a stale image.
 */
fun ImageView.load(url: String?, placeholder: Drawable?, onLoaded: (Boolean) -> Unit)
{
    setTag(R.id.ext_image_load_url, url)
    if (placeholder != null)
    {
        setImageDrawable(placeholder)
    }
    if (url.isNullOrBlank())
    {
        onLoaded(false)
        return
    }

    // Tied to the screen's lifecycle when the view is attached, so a closed screen stops waiting.
    val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: MBApplication.scope
    val resolver = context.contentResolver
    val maxSize = maxOf(width, height, resources.displayMetrics.widthPixels)
    scope.launch {
        val bitmap = withContext(Dispatchers.IO) {
            try
            {
                decodeSampled(readBytes(url, resolver), maxSize)
            }
            catch (e: Exception)
            {
                Timber.w(e, "Could not load image %s", url)
                null
            }
        }
        if (getTag(R.id.ext_image_load_url) != url)
        {
            return@launch
        }
        if (bitmap != null)
        {
            setImageBitmap(bitmap)
        }
        onLoaded(bitmap != null)
    }
}

private const val TIMEOUT_MS = 15_000

private fun readBytes(url: String, resolver: ContentResolver): ByteArray
{
    val uri = Uri.parse(url)
    return when (uri.scheme)
    {
        "http", "https" ->
        {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try
            {
                connection.inputStream.use { it.readBytes() }
            }
            finally
            {
                connection.disconnect()
            }
        }
        else -> resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("No stream for $url")
    }
}

/** Decodes at a power-of-two scale that keeps both sides at least [maxSize] where possible. */
private fun decodeSampled(bytes: ByteArray, maxSize: Int): Bitmap?
{
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
    var sampleSize = 1
    while (maxSize > 0 && bounds.outWidth / (sampleSize * 2) >= maxSize && bounds.outHeight / (sampleSize * 2) >= maxSize)
    {
        sampleSize *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
}
