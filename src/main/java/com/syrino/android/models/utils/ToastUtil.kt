package com.syrino.android.models.utils

import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Short messages to the member, shown as Android toasts with the application context, so they
 * stay up when the screen that asked for them closes. Callers may be on any thread.
 *
 * Android toasts have no styles of their own: the style picks how long a toast stays up (errors
 * and warnings longer, so they can be read) and the log level of the message.
 */
class ToastUtil
{
    companion object
    {
        private const val STYLE_DEFAULT = "default"
        private const val STYLE_NEUTRAL = "neutral"
        private const val STYLE_SUCCESS = "success"
        private const val STYLE_WARNING = "warning"
        private const val STYLE_ERROR = "error"

        /**
         * The in-app chat notification shown over the screen, while it is up; the code that shows
         * it sets this and clears it on dismissal, so a tap that opens the chat can close it.
         */
        @JvmStatic
        var popupWindow: PopupWindow? = null

        // Only the newest toast matters: a new one replaces the one still showing instead of
        // queueing behind it.
        private var current: Toast? = null

        @JvmStatic
        fun showDefault(@StringRes res: Int) = show(MNString.fromStringRes(res), STYLE_DEFAULT)

        @JvmStatic
        fun showDefault(text: String) = show(MNString.fromString(text), STYLE_DEFAULT)

        @JvmStatic
        fun showDefault(text: MNString) = show(text, STYLE_DEFAULT)

        @JvmStatic
        fun showNeutral(@StringRes res: Int) = show(MNString.fromStringRes(res), STYLE_NEUTRAL)

        @JvmStatic
        fun showNeutral(text: MNString) = show(text, STYLE_NEUTRAL)

        @JvmStatic
        fun showSuccess(@StringRes res: Int) = show(MNString.fromStringRes(res), STYLE_SUCCESS)

        @JvmStatic
        fun showSuccess(text: MNString) = show(text, STYLE_SUCCESS)

        @JvmStatic
        fun showWarning(@StringRes res: Int) = show(MNString.fromStringRes(res), STYLE_WARNING)

        @JvmStatic
        fun showWarning(text: MNString) = show(text, STYLE_WARNING)

        @JvmStatic
        fun showError(@StringRes res: Int) = show(MNString.fromStringRes(res), STYLE_ERROR)

        @JvmStatic
        fun showError(text: String) = show(MNString.fromString(text), STYLE_ERROR)

        @JvmStatic
        fun showError(text: MNString) = show(text, STYLE_ERROR)

        /**
         * Shows [error] in its own words (the server's text, for most), or the generic error text
         * when it has none, as the error alerts do.
         */
        @JvmStatic
        fun showError(error: CommandError?)
        {
            val message = error?.message
            if (message.isNullOrBlank()) showError(R.string.error_try_again) else showError(message)
        }

        /**
         * Shows [text] in the named style ("default", "neutral", "success", "warning", "error").
         * An Android toast takes no touches, so [onClick] cannot be offered on it: it is kept in
         * the signature for the callers that pass one and is not run.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun showStyle(text: MNString, style: String, onClick: MNAction?) = show(text, style)

        private fun show(text: MNString, style: String)
        {
            AppUtil.runOnUiThread {
                val context = MBApplication.context
                val message = text.get(context)
                if (style == STYLE_ERROR || style == STYLE_WARNING) Timber.w("Toast (%s): %s", style, message)
                else Timber.d("Toast (%s): %s", style, message)

                val duration = if (style == STYLE_ERROR || style == STYLE_WARNING) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                current?.cancel()
                current = Toast.makeText(context, message, duration).also { it.show() }
            }
        }
    }
}
