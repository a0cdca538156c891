package com.syrino.android.models.utils

import androidx.core.text.HtmlCompat

/**
 * HTML helpers for text that the server sends marked up but that is shown as plain text.
 */
object HtmlUtil
{
    /**
     * The text of [html] without its tags, with entities decoded (`&amp;` becomes `&`) and
     * surrounding whitespace trimmed; null gives "".
     */
    @JvmStatic
    fun stripHtml(html: String?): String
    {
        if (html.isNullOrEmpty()) return ""
        // The legacy mode turns block tags into line breaks; titles are single lines, so the
        // trailing ones are trimmed off.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
    }
}
