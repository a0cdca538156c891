package com.syrino.android.features.onboarding.external.screens

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Single sign-on of the network being joined: its sign-on page in a web view, which ends by
 * sending the browser to [RESULT] with a token; the token signs the member in here.
 */
class ExternalSSOAuthDialog : MBDialog()
{
    private var model: ExternalSignInFragmentModel? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient()
            {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = handleUrl(request.url)
            }
            val page = Uri.parse(NetworkPresenter.baseUrl).buildUpon().appendEncodedPath("networks/${Network.intermediate(false).id}/sso")
                .appendQueryParameter("redirect_uri", RESULT).build()
            loadUrl(page.toString())
        }

    /** Takes the token from the sign-on page's last redirect; any other page loads as usual. */
    fun handleUrl(url: Uri): Boolean
    {
        if (!url.toString().startsWith(RESULT)) return false
        val token = url.getQueryParameter("token")
        dismissAllowingStateLoss()
        val signIn = model ?: return true
        if (token.isNullOrBlank()) DialogUtil.showError(url.getQueryParameter("error"))
        else NetworkPresenter.signInWithProvider(null, "sso", token, signIn.onSignedIn(null), signIn.failed(null))
        return true
    }

    companion object
    {
        /** Where the sign-on page sends the browser when it is done. */
        const val RESULT = "syrino-sso://signed-in"

        /** Opens the sign-on page of [dialog]. */
        @JvmStatic
        fun handleAction(dialog: ExternalSSOAuthDialog) = dialog.show()

        fun show(model: ExternalSignInFragmentModel)
        {
            ExternalSSOAuthDialog().apply { this.model = model }.show()
        }
    }
}
