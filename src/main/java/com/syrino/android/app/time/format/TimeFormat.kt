package com.syrino.android.app.time.format

/**
 * How a moment is written out.
 */
object TimeFormat
{
    /**
     * Formats that leave out what the reader already knows: the date for a moment of today, the
     * year for a moment of this year.
     */
    enum class Smart
    {
        /** The month spelled out: "3:45 PM" today, "March 5" this year, "March 5, 2023" before. */
        LongDate
    }
}
