package com.syrino.android.features.webui

import android.webkit.JavascriptInterface
import com.syrino.android.features.webui.screens.WebFragment

/**
 * The "MBAndroid" bridge a Web UI page calls. Calls come on the web view's own thread, so each is
 * carried out on the main thread while the screen is there.
 */
class WebJSHooks(val fragment: WebFragment, private val functions: WebJSFunctions)
{
    @JavascriptInterface
    fun exitBack(json: String?) = fragment.post { fragment.exitBack(json.orEmpty()) }

    @JavascriptInterface
    fun exitForward(link: String?) = fragment.post { fragment.exitForward(link.orEmpty()) }

    /** A missing or non-"true" value unlocks swiping. */
    @JavascriptInterface
    fun toggleSwipeLock(lock: String?) = fragment.post { fragment.toggleSwipeLock(lock.toBoolean()) }
}
