/*
 * Turns a page's file input into the web screen's file chooser, storing the web view's callback
 * first so the chosen files can be handed back.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Hands the page's file inputs to the web screen's file chooser. */
class WebFragmentChromeClient(private val web: WebInterface) : WebChromeClient()
{
    override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean
    {
        web.setFileCallback(callback)
        val multiple = params?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
        val types = params?.acceptTypes?.filter { it.isNotBlank() }.orEmpty()
        if (types.size > 1) web.showFileChooser(multiple, types.toTypedArray())
        else web.showFileChooser(multiple, types.firstOrNull() ?: "*/*")
        return true
    }
}
