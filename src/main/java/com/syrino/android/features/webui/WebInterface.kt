/*
 * The contract a web screen fulfils for its chrome client and page functions: running scripts,
 * holding the file callback, choosing files, locking swipe and leaving back or forward.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer

/** What a web screen offers its page's bridge ([WebJSHooks]) and chrome client. */
interface WebInterface
{
    fun attachJsHooks()
    fun invokeFileCallback(uris: Array<Uri>?)
    fun executeJavaScript(code: String, result: MNConsumer<String>?)
    fun setFileCallback(callback: ValueCallback<Array<Uri>>?)
    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)
    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)
    fun toggleSwipeLock(lock: Boolean)
    // WebJSFunctions.canClose calls this when the page answers anything but "true".
    fun clearDeferredBackAction()
    fun exitBack(json: String)
    fun exitForward(link: String)
}
