package com.syrino.android.app.navigation.deeplink

import android.net.Uri

/**
 * The link the member came in through, kept while the flow it started runs: a plan bought after
 * following an invite link carries the invite's bundle token, for one.
 */
object DeepLinkContext
{
    /** The query parameter of an invite link that names the bundle (plan) it offers. */
    const val PARAM_BUNDLE_TOKEN = "bundle_token"

    /** The last link handled; null before any, or after [clear]. */
    @JvmStatic
    @Volatile
    var currentLink: Uri? = null
        private set

    /** Remembers [link] as the one the member came in through. */
    @JvmStatic
    fun update(link: Uri)
    {
        currentLink = link
    }

    @JvmStatic
    fun clear()
    {
        currentLink = null
    }

    /** The bundle token of the current link, when it has one. */
    @JvmStatic
    fun getBundleTokenOrNull(): String? =
        currentLink?.takeUnless { it.isOpaque }?.getQueryParameter(PARAM_BUNDLE_TOKEN)?.takeIf { it.isNotBlank() }
}
