/*
 * Hosts a WebView screen built from a serialized WebPayload argument, loading its target URL
 * directly or after fetching a mobile access token. Pages that are not external get a custom user
 * agent, a language header and the MBAndroid JavaScript bridge, through which WebJSFunctions and
 * WebJSHooks take part in back handling, file picking and exits. External pages instead get a Done
 * footer and take their title from the payload or from the loaded page. Back requests on bridged
 * pages first ask the page whether it may close; exitBack and exitForward set exitRequested,
 * settle the caller's pending request by requestID, and may refresh user, space, branding and
 * content data before leaving.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.branding.Branding
import com.syrino.android.app.models.posts.PostClusterSummary
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplinks.GeneralDeepLinkProcessor
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.addFooterComponent
import com.syrino.android.features.webui.WebFragmentChromeClient
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.util.ArrayList
import timber.log.Timber

/**
 * The suppression covers the javaScriptEnabled setting made in onSetupComponents.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebFragment : FullComponentFragment(), OnFragmentBackListener, WebInterface, DisableSpaceContext
{
    // These three are assigned at the start of onSetupComponents, before the empty-payload check,
    // so they are set even when setup returns early.
    private lateinit var webView: WebView
    private lateinit var webContainer: ViewComponent<*>
    private lateinit var payload: WebPayload

    // Receives the URIs picked in the file chooser; it is invoked with null when the picker is
    // cancelled or returns no data.
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    // Once true, onBack stops asking the page for permission and goes straight to the optional
    // refresh and the continuation.
    var exitRequested: Boolean = false
    // The continuation onBack received while the page was asked via canClose;
    // clearDeferredBackAction drops it.
    private var deferredBackAction: MNAction? = null

    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    override val secondaryTitle: TitleComponent = TitleComponent(TitleModel())

    // Compose state mirrored from the WebView after every resource load, so history-dependent UI
    // can recompose.
    private val canGoBack = mutableStateOf(false)
    private val canGoForward = mutableStateOf(false)

    private val jsFunctions = WebJSFunctions(this)
    // jsHooks is built around jsFunctions and is the object exposed to the page under the name
    // MBAndroid.
    private val jsHooks = WebJSHooks(this, jsFunctions)

    // Request codes of choosers started by showFileChooser; onActivityResult ignores any other
    // code and removes each code it handles, so a repeated delivery of the same code is dropped.
    private val pendingRequestCodes = ArrayList<Int>()

    override fun onSetupComponents()
    {
        webView = WebView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        webContainer = ViewComponent(webView)
            .apply { model.setMatchParentHeight() }

        // A missing argument falls back to an empty payload, which the next check treats as a
        // reason to leave.
        payload = getArgumentSafe("payload", WebPayload.empty())

        // With nothing to load the screen closes at once; exitRequested is set first so the
        // resulting onBack does not wait on page JavaScript that never loaded.
        if (payload.isEmpty)
        {
            exitRequested = true

            FragmentNavigator.handleBackPressed()
            return
        }

        primaryTitle.model.apply {
            // This id is how onPageFinished finds the gutter item to put the page title on.
            addLeftItem(RichGutterModel().apply { id = "ID:Left_Title" })

            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)

            // A non-blank payload title is fixed here; with a blank one, onPageFinished uses the
            // page's own title instead.
            if (payload.isExternalUrl && payload.titleText.isNotBlank())
            {
                updateTitle(payload.titleText)
            }

            setCornerStyle(1)
            // The left control routes to onBackPressed, which gives the page's JavaScript the
            // first say.
            setPrimaryLeftAsBackOrDismiss(this@WebFragment) { onBackPressed() }
        }
        primaryTitle.attachToFragment(this@WebFragment)

        // The secondary title is styled from the payload's contrast style and then hidden; THEME
        // also binds the space context, and unlisted styles change nothing.
        secondaryTitle.model.apply {
            when (payload.contrastStyle)
            {
                ContrastStyle.LIGHT -> setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                ContrastStyle.DARK -> setColorStyle(TitleColorStyle.DEFAULT_DARK)
                ContrastStyle.THEME -> {
                    setColorStyle(TitleColorStyle.THEME_BUTTON)
                    setThemeContext(payload.spaceContext)
                }
                ContrastStyle.DEFAULT -> setColorStyle(TitleColorStyle.DEFAULT)
                else -> {}
            }
        }.gone()
        addHeaderComponent(secondaryTitle)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?)
            {
                super.onLoadResource(view, url)

                // Refreshed on each resource load, since history can change without a new page
                // finishing.
                canGoBack.value = webView.canGoBack()
                canGoForward.value = webView.canGoForward()
            }

            override fun onPageFinished(view: WebView?, url: String?)
            {
                super.onPageFinished(view, url)

                // Ends the busy state set before loading and picks arrow or close from the new
                // history state.
                primaryTitle.model.togglePrimaryLeftBusy(false)
                updateBackIcon()

                // Only external pages without a payload title show the page title; a null title
                // leaves the gutter unchanged, and markDirty makes the title redraw.
                if (payload.isExternalUrl && payload.titleText.isBlank())
                {
                    val pageTitle = webView.title
                    pageTitle?.let {
                        val primaryTitleModel = primaryTitle.model
                        (primaryTitleModel.getLeftItem("ID:Left_Title") as? RichGutterModel)?.title = MNString.fromString(it)
                        primaryTitleModel.markDirty()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
            {
                // Returning true keeps the WebView from loading the URL: a request with no URL,
                // and any link UrlUtil.isHttpLink rejects, are not loaded; accepted links load in
                // place.
                val url = request?.url?.toString() ?: return true
                return !UrlUtil.isHttpLink(url)
            }
        }

        webView.webChromeClient = WebFragmentChromeClient(this)

        with (webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            setCacheMode(WebSettings.LOAD_DEFAULT)
        }

        // The custom user agent and the MBAndroid bridge are given only to pages that are not
        // external.
        if (!payload.isExternalUrl)
        {
            UserAgentUtil.setWebUIUserAgent(webView)
            attachJsHooks()
        }

        webView.requestFocus()

        // This is a static WebView setting, so it applies to every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(false)

        addBodyComponent(webContainer)

        if (payload.isExternalUrl)
        {
            // External pages get a Done button; exitBack("") cancels the caller's request unless
            // the payload says a result is expected, in which case an empty result is posted.
            addFooterComponent {
                Row(
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .shadow(elevation = 6.dp)
                        .pointerInput(Unit) {},
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        TextButton(
                            modifier = Modifier.wrapContentWidth().height(48.dp).padding(horizontal = 16.dp),
                            onClick = { exitBack("") }
                        ) {
                            Text(text = resolveString(R.string.done))
                        }
                    }
                }
            }
        }

        LegacyAnalytics.sendGAScreen("Web UI")

        val targetUrl = payload.targetUrl
        Timber.d("Initial Load [$targetUrl] - Authentication: ${payload.requiresAuthentication()}")

        // The back control shows as busy while loading. onPageFinished clears it, and
        // showLoadError on token failure.
        primaryTitle.model.togglePrimaryLeftBusy(true)

        // On token success the page loads; on failure showLoadError clears the busy state, cancels
        // the request and shows an error.
        if (payload.requiresAuthentication())
        {
            User.current().fetchMobileUserAccessToken(
                this,
                { loadUrl(payload.targetUrl) },
                { showLoadError(this) }
            )
        }
        else
        {
            loadUrl(payload.targetUrl)
        }
    }

    // Called by the navigator with the step that completes the back navigation.
    override fun onBack(onContinueBack: MNAction?)
    {
        // A bridged page that has not asked to exit is queried with canClose, and the continuation
        // is held; the page later exits through exitBack or exitForward, which set exitRequested.
        if (!exitRequested && !payload.isExternalUrl)
        {
            jsFunctions.canClose()
            deferredBackAction = onContinueBack
            return
        }

        // External pages, and bridged pages that already requested exit, continue, after a refresh
        // when the payload asks for one.
        refreshDataThen { onContinueBack?.run() }
    }

    // Runs the action right away, or after refreshing user, space, branding and content data when the payload asks for it
    private fun refreshDataThen(action: () -> Unit)
    {
        if (!payload.refreshDataOnExit)
        {
            action()
            return
        }

        // The dark loading dialog covers the refresh and is closed in the completion handler just
        // before the action runs.
        LoadingDialog.showDark()

        // The four refreshes are added as separate tasks, and each callback returns its argument
        // paired with null on both success and failure, so a failed refresh is reported the same
        // way as a successful one and still reaches the completion.
        ParallelExecutor().apply {
            addTask(ParallelExecutor.ParallelTask("User Refresh", false) {
                User.current().refresh(
                    false,
                    this@WebFragment,
                    onSuccess = { it to null },
                    onFailure = { it to null }
                )
            })

            addTask(ParallelExecutor.ParallelTask("Space Refresh", false) {
                Space.current().refresh(
                    this@WebFragment,
                    onSuccess = { it to null },
                    onFailure = { it to null }
                )
            })

            addTask(ParallelExecutor.ParallelTask("Branding Refresh", false) {
                Branding.current().refresh(
                    this@WebFragment,
                    onSuccess = { it to null },
                    onFailure = { it to null }
                )
            })

            addTask(ParallelExecutor.ParallelTask("Content Refresh", false) {
                PostClusterSummary.refresh(
                    this@WebFragment,
                    onSuccess = { it to null },
                    onFailure = { it to null }
                )
            })
        }.execute({ LoadingDialog.close(); action() })
    }

    override fun onDestroyView()
    {
        // Detaching the chrome client and the bridge stops further page callbacks into this
        // fragment once its view is gone.
        webView.webChromeClient = null
        webView.removeJavascriptInterface("MBAndroid")

        super.onDestroyView()
    }

    override fun onStop()
    {
        AppUtil.hideKeyboard()

        super.onStop()
    }

    // The WebView scrolls its own content, so the body container is kept from scrolling;
    // canScrollUp and canScrollDown report the WebView's scroll state instead.
    override fun canBodyScroll(): Boolean = false
    override fun isPopupNavigation(): Boolean = true

    // Takes the fragment explicitly because it is called from the token-failure callback; it ends
    // the busy state, cancels the caller's request and leaves through switchBetweenTransition once
    // the error dialog is dismissed.
    private fun showLoadError(fragment: WebFragment)
    {
        fragment.primaryTitle.model.togglePrimaryLeftBusy(false)

        MBFragment.cancelPendingRequest(fragment.requestID)

        DialogUtil.showError("") {
            fragment.switchBetweenTransition()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // Results for choosers this fragment did not start are ignored; a handled code is removed
        // so it is processed once.
        if (!pendingRequestCodes.contains(requestCode)) return
        pendingRequestCodes.remove(requestCode)

        if (resultCode == Activity.RESULT_OK && data != null)
        {
            try
            {
                when
                {
                    // A single pick arrives as dataString and is checked first; clipData is read
                    // only when dataString is null, e.g. three selected files give a three-element
                    // URI array.
                    data.dataString != null -> invokeFileCallback(arrayOf(Uri.parse(data.dataString)))
                    data.clipData != null -> {
                        val clipData = data.clipData!!
                        val uriList = arrayListOf<Uri>()
                        for (i in 0 until clipData.itemCount)
                        {
                            uriList.add(clipData.getItemAt(i).uri)
                        }

                        invokeFileCallback(uriList.toTypedArray())
                        setFileCallback(null)
                    }
                }
            }
            catch (exception: Exception)
            {
                // The file callback is left in place on failure
            }
        }
        else
        {
            // A cancelled picker or missing data answers the callback with null, then clears it.
            invokeFileCallback(null)
            setFileCallback(null)
        }
    }

    private fun updateBackIcon()
    {
        // An arrow shows while the WebView or the full-screen container has something to go back
        // to; otherwise a close icon.
        val iconRes = if (webView.canGoBack() || FullScreenContainerDialog.hasBackstack())
        {
            R.drawable.arrow_back_24
        }
        else
        {
            R.drawable.close_24
        }

        primaryTitle.model.updatePrimaryLeftIcon(iconRes)
    }

    private fun loadUrl(url: String)
    {
        // External URLs are loaded with no extra headers; other pages get the app's effective
        // language tag in a request header.
        webView.loadUrl(url,
            if (payload.isExternalUrl) mapOf() else mapOf("X-Mighty-Accept-Language" to LocaleUtil.getEffectiveLanguageTag())
        )
    }

    override fun attachJsHooks()
    {
        // Removing first means repeated calls rebind MBAndroid to jsHooks; a newly added interface
        // becomes available to the page after the next load.
        webView.removeJavascriptInterface("MBAndroid")
        webView.addJavascriptInterface(jsHooks, "MBAndroid")
    }

    override fun invokeFileCallback(uris: Array<Uri>?)
    {
        // Does nothing when no callback has been set.
        fileCallback?.onReceiveValue(uris)
    }

    override fun executeJavaScript(code: String, result: MNConsumer<String>?)
    {
        // The evaluation runs even when result is null; the page's return value is simply dropped
        // then.
        webView.evaluateJavascript(code) {
            result?.accept(it)
        }
    }

    override fun setFileCallback(callback: ValueCallback<Array<Uri>>?)
    {
        fileCallback = callback
    }

    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)
    {
        // A fresh request code is recorded so onActivityResult accepts exactly this chooser's
        // result.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        pendingRequestCodes.add(requestCode)

        startActivityForResult(
            Intent.createChooser(
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    if (allowMultiple)
                    {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }

                    type = acceptedMimeType
                },
                resolveString(R.string.select_file)
            ),

            requestCode
        )
    }

    // Same as the single-type chooser, but for a list of accepted MIME types.
    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)
    {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        pendingRequestCodes.add(requestCode)

        startActivityForResult(
            Intent.createChooser(
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    if (allowMultiple)
                    {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }

                    // With several MIME types the intent takes any type, and the allowed types
                    // go in EXTRA_MIME_TYPES.
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)
                },
                resolveString(R.string.select_file)
            ),

            requestCode
        )
    }

    override fun toggleSwipeLock(lock: Boolean)
    {
        // Locking swipe disables swipe-to-dismiss; unlocking re-enables it.
        canSwipeToDismiss = !lock
    }

    override fun canScrollUp(): Boolean
    {
        // Negative direction checks upward scrolling, positive checks downward.
        return webView.canScrollVertically(-1)
    }

    override fun canScrollDown(): Boolean
    {
        return webView.canScrollVertically(1)
    }

    fun onBackPressed()
    {
        // The page's JavaScript runs first; the callback acts only while the fragment is still
        // added and not being removed, so a late callback after closing does nothing.
        jsFunctions.handleBackButton {
            if (isAdded && !isRemoving)
            {
                // The back arrow shows while the page has history to go back through.
                if (webView.canGoBack()) webView.goBack() else FragmentNavigator.handleBackPressed()
            }
        }
    }

    override fun clearDeferredBackAction()
    {
        // Acts only when a continuation is held: it drops it and cancels a full-screen container
        // dismiss if one is showing.
        deferredBackAction?.let {
            deferredBackAction = null
            FullScreenContainerDialog.cancelDismissIfShowing()
        }
    }

    override fun exitBack(json: String)
    {
        Timber.d("Exiting Web UI - Back Navigation")

        // An empty result cancels the request only when no result is expected; otherwise the
        // string is posted, even when empty, e.g. Done with callerExpectingResult true posts "".
        if (json.isEmpty() && !payload.callerExpectingResult)
        {
            // Cancel the pending request
            MBFragment.cancelPendingRequest(requestID)
        }
        else
        {
            // Post result to the pending request
            MBFragment.postOrUpdateResult(requestID, json)
        }

        // Set before calling the navigator so the onBack it triggers skips the canClose query.
        exitRequested = true
        FragmentNavigator.handleBackPressed()
    }

    override fun exitForward(link: String)
    {
        Timber.d("Exiting Web UI - Forward Navigation")

        // Transition to the deep-link, if present
        if (link.isNotEmpty() && !payload.callerExpectingResult)
        {
            // Cancel the pending request
            MBFragment.cancelPendingRequest(requestID)

            refreshDataThen {
                GeneralDeepLinkProcessor.parseDeepLink(link) { switchBetweenTransition() }
            }

            return
        }

        // Fail-safe - Transition back normally
        Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")

        // With no link, or a caller expecting a result, the screen leaves by the normal back path
        // instead.
        exitBack("")
    }

    companion object {
        @JvmStatic
        fun create(payload: WebPayload): WebFragment
        {
            val fragment = WebFragment()
            val arguments = fragment.arguments ?: Bundle()
            // Stored under the same key onSetupComponents reads with getArgumentSafe; existing
            // arguments are kept and extended.
            arguments.putSerializable("payload", payload)
            fragment.arguments = arguments
            return fragment
        }
    }
}
