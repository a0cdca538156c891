package com.syrino.android.extensions

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.syrino.android.R
import com.syrino.android.app.time.TimeWizard
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
 * Server timestamps (ISO 8601 strings such as "2021-09-01T00:00:00Z") turned into text for the
 * user, in the device's locale, time zone and 12/24-hour setting. A timestamp that cannot be read
 * gives an empty string rather than a wrong date.
 */

/**
 * Relative time in words, as the feed writes it ([TimeWizard.formatRelative]): "Just now",
 * "5 minutes ago", "in 2 hours", or a date once it is far off.
 */
fun String?.toRelativeLongTime(context: Context): String
{
    val time = parseIsoTimestamp(this) ?: return ""
    return TimeWizard.formatRelative(time, context = context)
}

/** Clock time in the user's 12- or 24-hour format, e.g. "3:45 PM" or "15:45". */
fun String?.toStandardTime(context: Context): String
{
    val time = parseIsoTimestamp(this) ?: return ""
    return DateFormat.getTimeFormat(context).format(time)
}

/**
 * A day for date headers: "Today" or "Yesterday" for those days, otherwise a medium date
 * ("Sep 1"), with the year only when it is not the current year.
 */
fun String?.toSmartDateMedium(context: Context): String
{
    val date = parseIsoTimestamp(this) ?: return ""
    // Calendar days in the device's time zone, so "today" starts at local midnight.
    val day = Calendar.getInstance().apply { time = date }
    val today = Calendar.getInstance()
    val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
    return when
    {
        isSameDay(day, today) -> context.getString(R.string.ext_today)
        isSameDay(day, yesterday) -> context.getString(R.string.ext_yesterday)
        else ->
        {
            val yearFlag = if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) DateUtils.FORMAT_NO_YEAR
            else DateUtils.FORMAT_SHOW_YEAR
            DateUtils.formatDateTime(
                context,
                date.time,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or yearFlag
            )
        }
    }
}

private fun isSameDay(a: Calendar, b: Calendar): Boolean =
    a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

/**
 * How far a video being processed has got, in percent (0 to 100), estimated from the time it
 * started ([startedAt]) and the time the server expects it to finish. Without both times the
 * estimate is 0; past the expected finish it stays at 100.
 */
fun getEstimatedVideoProgressInPercent(startedAt: String?, predictedCompletionTime: String?): Double
{
    val start = parseIsoTimestamp(startedAt)?.time ?: return 0.0
    val end = parseIsoTimestamp(predictedCompletionTime)?.time ?: return 0.0
    if (end <= start) return 100.0
    val elapsed = System.currentTimeMillis() - start
    return (elapsed * 100.0 / (end - start)).coerceIn(0.0, 100.0)
}

// Forms the server sends: with or without fractional seconds, zone as "Z" or "+hh:mm".
private val ISO_PATTERNS = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSS",
    "yyyy-MM-dd'T'HH:mm:ss"
)

/** Parses an ISO 8601 timestamp; one without a zone is read as UTC. */
private fun parseIsoTimestamp(value: String?): Date?
{
    if (value.isNullOrBlank()) return null
    // More than three fraction digits (microseconds) are cut, as SimpleDateFormat reads them as
    // milliseconds.
    val text = value.trim().replace(Regex("(\\.\\d{3})\\d+"), "$1")
    for (pattern in ISO_PATTERNS)
    {
        // SimpleDateFormat is not thread-safe, so each parse gets its own.
        val format = SimpleDateFormat(pattern, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
        try
        {
            return format.parse(text)
        }
        catch (e: ParseException)
        {
            // Try the next form.
        }
    }
    return null
}
