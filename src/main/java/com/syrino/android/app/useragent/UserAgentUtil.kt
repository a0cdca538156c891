package com.syrino.android.app.useragent

import android.webkit.WebView
import com.syrino.android.BuildConfig

/** The user agents the app's own web pages recognise it by. */
object UserAgentUtil
{
    /** The Web UI's marker, added to the web view's own agent so pages still see the browser. */
    const val WEB_UI_AGENT = "${BuildConfig.APPLICATION_ID} WebUI Android"

    @JvmStatic
    fun setWebUIUserAgent(webView: WebView)
    {
        val agent = webView.settings.userAgentString.orEmpty()
        if (!agent.endsWith(WEB_UI_AGENT)) webView.settings.userAgentString = "$agent $WEB_UI_AGENT".trim()
    }
}
