package com.syrino.android.app.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.HtmlUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * App-wide helpers around the platform: the main thread, the keyboard, the clipboard and
 * starting other apps.
 */
object AppUtil
{
    /** Decoded images are scaled down to at most this many pixels on their longer side. */
    private const val MAX_BITMAP_SIDE = 2048

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The running activity, when there is one that is not closing. */
    private val activity: Activity?
        get() = if (MBApplication.isMainActivityInitialized()) MBApplication.mainActivity.takeUnless { it.isFinishing } else null

    /** The device's cameras, as the live screens offer them (live). */
    @JvmStatic
    fun getCameraDevices(): List<MediaDevice> =
        MediaDevice.listVideoDevices(MBApplication.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

    //region Threads

    /** Runs [action] on the main thread: at once when called there, otherwise as soon as it is free. */
    @JvmStatic
    fun runOnUiThread(action: MNAction)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run()
        else mainHandler.post { action.run() }
    }

    /** Runs [action] on the main thread after [delayMillis]. */
    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: MNAction)
    {
        mainHandler.postDelayed({ action.run() }, delayMillis)
    }

    //endregion

    //region Dialogs

    /**
     * Takes away the app-wide spinner ([LoadingDialog]) whoever opened it, for a flow that moves
     * on (a network switch, sign-in) from a step that may have left it up.
     */
    @JvmStatic
    fun closeGlobalLoadingDialogs()
    {
        LoadingDialog.close()
    }

    //endregion

    //region Keyboard

    @JvmStatic
    fun hideKeyboard()
    {
        val activity = activity ?: return
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        val inputMethods = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethods.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Shows the keyboard for [view] (which takes the focus when it edits text), or for the view
     * that has the focus when no view is given.
     */
    @JvmStatic
    @JvmOverloads
    fun showKeyboard(view: View? = null)
    {
        val activity = activity ?: return
        val target = view ?: activity.currentFocus ?: activity.window.decorView
        WindowCompat.getInsetsController(activity.window, target).show(WindowInsetsCompat.Type.ime())
    }

    //endregion

    //region Clipboard

    /** The text on the clipboard, or "" when it holds none. */
    @JvmStatic
    fun getClipboardText(): String
    {
        val context = MBApplication.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    /** Puts [text] on the clipboard, telling the member so when [showToast] is set. */
    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: CharSequence?, showToast: Boolean = false)
    {
        val context = MBApplication.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text ?: ""))
        if (showToast) ToastUtil.showDefault(R.string.copied_to_clipboard)
    }

    //endregion

    //region Other apps

    /**
     * Starts [intent] from the running activity, or as a new task when there is none. When no
     * app can handle it the member is told so. Returns whether it started.
     */
    @JvmStatic
    fun startActivity(intent: Intent): Boolean
    {
        val activity = activity
        return try
        {
            if (activity != null) activity.startActivity(intent)
            else MBApplication.context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        }
        catch (e: ActivityNotFoundException)
        {
            Timber.w(e, "No app handles %s", intent)
            ToastUtil.showError(R.string.no_app_for_action)
            false
        }
    }

    /** Feed: offers [card]'s author and text to the apps that share text (the share sheet). */
    @JvmStatic
    fun launchShareCard(context: Context, card: PostCard): Boolean
    {
        // The text the card shows: an article's page without its markup, an event's title and date.
        val lines = when (card)
        {
            is ArticleCard -> listOf(card.post.title, HtmlUtil.stripHtml(card.post.description))
            is EventCard -> listOf(card.event.title, card.event.startsAtText)
            else -> listOf(card.post.title, card.post.description)
        }
        return startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "${card.creator.fullName}: " + lines.filter { it.isNotBlank() }.joinToString("\n")), null))
    }

    /** Shares an event post the way [launchShareCard] does; without a card nothing is shared. */
    @JvmStatic
    fun launchShareEventInstanceCard(context: Context, card: EventCard?): Boolean = card != null && launchShareCard(context, card)

    /** Opens [url] in the browser. */
    @JvmStatic
    fun launchBrowser(url: String?): Boolean
    {
        if (url.isNullOrBlank())
        {
            Timber.w("Asked to open an empty link in the browser")
            return false
        }
        return startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** Opens the store page of the app [packageName] in the device's app store. */
    @JvmStatic
    fun launchPlayStorePage(packageName: String): Boolean =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))

    /** Opens this app's page in the system settings (where the member grants permissions). */
    @JvmStatic
    fun launchAppSettings(): Boolean
    {
        val context = MBApplication.context
        return startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }

    //endregion

    //region Views and images

    /** An inflater themed like the running activity (plain application context without one). */
    @JvmStatic
    fun getInflater(): LayoutInflater = LayoutInflater.from(activity ?: MBApplication.context)

    /**
     * Decodes the local image at [uri] (a content or file URI) off the main thread, scaled down to
     * at most 2048 pixels on its longer side, and hands it to [onLoaded] on the main thread; an
     * empty optional when it cannot be read. The load ends with [handler].
     */
    @JvmStatic
    fun loadLocalBitmapAsync(handler: SubscriptionHandler, uri: String, onLoaded: MNConsumer<in MNOptional<Bitmap>>)
    {
        handler.subscriptionScope.launch(Dispatchers.Main) {
            val bitmap = withContext(Dispatchers.IO) { decodeBitmap(Uri.parse(uri)) }
            onLoaded.accept(MNOptional(bitmap))
        }
    }

    private fun decodeBitmap(uri: Uri): Bitmap?
    {
        val resolver = MBApplication.context.contentResolver
        return try
        {
            // The size is read first so a large photo is decoded at a reduced scale instead of
            // at full size.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sampleSize = 1
            while (bounds.outWidth / sampleSize > MAX_BITMAP_SIDE || bounds.outHeight / sampleSize > MAX_BITMAP_SIDE)
            {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        }
        catch (e: Exception)
        {
            Timber.w(e, "Could not load image %s", uri)
            null
        }
    }

    //endregion
}
