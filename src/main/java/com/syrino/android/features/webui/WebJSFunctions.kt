package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer

/**
 * The page's own functions the app calls. Each answers with the value of the script: "true" when
 * the page takes the matter on (it may close, it handled back).
 */
class WebJSFunctions(private val web: WebInterface)
{
    /** Asks the page whether it may close: yes leaves with no result, no keeps the page. */
    fun canClose()
    {
        web.executeJavaScript("window.canClose ? window.canClose() : true", MNConsumer {
            if (it == "true") web.exitBack("") else web.clearDeferredBackAction()
        })
    }

    /** Lets the page handle back first (an in-page view); [onNotHandled] runs when it does not. */
    fun handleBackButton(onNotHandled: () -> Unit)
    {
        web.executeJavaScript("window.handleBackButton ? window.handleBackButton() : false", MNConsumer {
            if (it != "true") onNotHandled()
        })
    }
}
