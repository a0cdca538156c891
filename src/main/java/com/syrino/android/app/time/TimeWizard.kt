package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateUtils
import com.syrino.android.R
import com.syrino.android.app.time.format.TimeFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Writes moments out for people, in the device's language and clock style.
 */
object TimeWizard
{
    /** [date] in the smart [format] (see [TimeFormat.Smart]); null gives "". */
    @JvmStatic
    fun formatSmart(date: Date?, format: TimeFormat.Smart, context: Context): String
    {
        if (date == null) return ""
        val then = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        val sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        val flags = when (format)
        {
            TimeFormat.Smart.LongDate -> when
            {
                sameYear && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) -> DateUtils.FORMAT_SHOW_TIME
                sameYear -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
                else -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            }
        }
        return DateUtils.formatDateTime(context, date.time, flags)
    }

    /**
     * How long before [now] (milliseconds since the epoch) [date] was: "Just now" within the
     * last minute, then "5 minutes ago", "3 hours ago", "Yesterday", "2 days ago", and the date
     * itself after a week. A moment in the future reads "in 5 minutes". Null gives "".
     */
    @JvmStatic
    @JvmOverloads
    fun formatRelative(date: Date?, now: Long = System.currentTimeMillis(), context: Context): String
    {
        if (date == null) return ""
        val time = date.time
        // Below a minute either way (a device clock a little behind the server's) the platform
        // would write "0 minutes ago" or "In 0 minutes".
        if (abs(now - time) < DateUtils.MINUTE_IN_MILLIS) return context.getString(R.string.time_just_now)
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
    }
}
