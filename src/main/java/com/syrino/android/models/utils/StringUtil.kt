package com.syrino.android.models.utils

import android.util.Patterns
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication

/**
 * Text helpers: e-mail checks, truncation and templates with named placeholders.
 */
object StringUtil
{
    private const val ELLIPSIS = "\u2026"

    /** True for a non-blank text that looks like one e-mail address (surrounding spaces ignored). */
    @JvmStatic
    fun isValidEmailAddress(text: CharSequence?): Boolean =
        !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

    /**
     * [text] cut to at most [maxLength] characters, the last of which is an ellipsis when it had
     * to be cut; null gives "". For example ("Amsterdam, Netherlands", 10) gives "Amsterdam…".
     */
    @JvmStatic
    fun truncateTextWithEllipsis(text: String?, maxLength: Int): String
    {
        if (text == null) return ""
        if (text.length <= maxLength) return text
        if (maxLength <= 0) return ""
        // Spaces left before the ellipsis would read as a gap ("Amsterdam, …"); an emoji is not cut in half.
        val end = if (maxLength > 1 && Character.isHighSurrogate(text[maxLength - 2])) maxLength - 2 else maxLength - 1
        return text.take(end).trimEnd() + ELLIPSIS
    }

    /** The object's text, or "null" without one (for log lines). */
    @JvmStatic
    fun toStringOrNullText(value: Any?): String = value?.toString() ?: "null"

    /**
     * The string resource [res] with each `{name}` placeholder replaced by the value of that name
     * in [values]; placeholders without a value are left as they are. It is resolved now, with
     * the app's current configuration.
     */
    @JvmStatic
    fun buildDynamicString(@StringRes res: Int, values: Map<String, String>): MNString
    {
        var text = MBApplication.context.getString(res)
        for ((name, value) in values)
        {
            text = text.replace("{$name}", value)
        }
        return MNString.fromString(text)
    }
}
