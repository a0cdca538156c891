package com.syrino.android.models.utils

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.managers.AppUtil
import timber.log.Timber

/**
 * Link helpers: opening a link the member tapped, and checks and edits of link text.
 */
object UrlUtil
{
    const val SLASH_CHAR = '/'

    /** The query parameter carrying a member's one-time sign-in token in app links. */
    private const val MUAT_PARAMETER = "muat"

    /**
     * Opens [url] with whatever handles it on the device: the browser for web links, the app
     * itself for its own links (the system routes those to it), the mail app for `mailto:`. A
     * link typed without a scheme ("example.com/page") is taken as https. Returns whether
     * something was opened.
     */
    @JvmStatic
    fun handleUrl(url: String?): Boolean
    {
        val link = url?.trim()
        if (link.isNullOrEmpty())
        {
            Timber.w("Asked to handle an empty link")
            return false
        }
        // A host with a port or a later colon ("example.com:8080/x") parses as a scheme, which has no dots or slashes.
        // The scheme is put in lower case ("Https:" as a keyboard writes it): apps match it case-sensitively.
        val uri = Uri.parse(link).let { if (it.scheme?.any { c -> c == '.' || c == '/' } != false) Uri.parse("https://$link") else it }.normalizeScheme()
        Timber.d("Handling link: %s", uri)
        return AppUtil.startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** True for a link with the http or https scheme (in any case). */
    @JvmStatic
    fun isHttpLink(url: String?): Boolean
    {
        val scheme = url?.let { Uri.parse(it.trim()).scheme } ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    /**
     * [path] without its sign-in token parameter, so a link whose owner is not certain cannot
     * sign anyone in; the other parameters are kept in their order.
     */
    @JvmStatic
    fun removeMuat(path: String): String
    {
        val uri = Uri.parse(path)
        // An opaque link ("mailto:...") has no query parameters to read.
        if (uri.isOpaque) return path
        val names = uri.queryParameterNames
        if (names.none { it.equals(MUAT_PARAMETER, ignoreCase = true) }) return path

        val builder = uri.buildUpon().clearQuery()
        for (name in names)
        {
            if (name.equals(MUAT_PARAMETER, ignoreCase = true)) continue
            for (value in uri.getQueryParameters(name)) builder.appendQueryParameter(name, value)
        }
        return builder.build().toString()
    }
}
