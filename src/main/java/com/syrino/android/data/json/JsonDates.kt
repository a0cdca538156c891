package com.syrino.android.data.json

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the API's timestamps (ISO 8601, e.g. `2024-05-01T10:15:30.123Z` or
 * `2024-05-01T10:15:30+02:00`). SimpleDateFormat rather than java.time, since the app runs from
 * API 24.
 */
internal object JsonDates {

    private val PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    // SimpleDateFormat reads "SSS" as a count of milliseconds, so microseconds (".123456") would
    // shift the time by minutes: the fraction is cut or padded to exactly three digits first.
    private val FRACTION = Regex("\\.(\\d+)")

    /** The moment [text] names, or null when it is blank or not a timestamp. */
    fun parse(text: String?): Date? {
        if (text.isNullOrBlank()) {
            return null
        }
        val normalized = FRACTION.replace(text.trim()) { "." + it.groupValues[1].take(3).padEnd(3, '0') }
        for (pattern in PATTERNS) {
            try {
                // A fresh format per call: SimpleDateFormat is not thread-safe.
                val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
                return format.parse(normalized) ?: continue
            } catch (e: ParseException) {
                // Try the next pattern.
            }
        }
        return null
    }

    /** Whole seconds from [text] until now; 0 for a missing or unreadable timestamp. */
    fun secondsSince(text: String?): Long {
        val date = parse(text) ?: return 0L
        return (System.currentTimeMillis() - date.time) / 1000L
    }
}
