package com.syrino.android.app.navigation.deeplinks

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/**
 * Opens a link found inside the app (a web page's forward link, a link in a post): a link to a
 * place in the app navigates there, any other web link opens in the browser.
 */
object GeneralDeepLinkProcessor
{
    /**
     * Opens [link], then runs [onHandedOff] (the caller's own transition, such as closing the
     * screen the link was in); it runs even when nothing could open the link, so the caller is
     * never left waiting.
     */
    @JvmStatic
    fun parseDeepLink(link: String, onHandedOff: () -> Unit)
    {
        val result = DeepLinkManager.handleLink(link, isExternal = false, isFromBranch = false)
        if (!result.isRouted)
        {
            if (UrlUtil.isHttpLink(link))
                UrlUtil.handleUrl(link)
            else
                Timber.w("Cannot open link %s", link)
        }
        onHandedOff()
    }
}
