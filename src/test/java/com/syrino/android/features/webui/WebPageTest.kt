/*
 * Tests WebFragment, the in-app web page screen, from both sides. ResultProbe opens it for a
 * result and records what comes back, and the tests answer the page's script calls by hand through
 * the WebView shadow. The first test covers an internal page: headers, user agent, a back control
 * that stays busy until load, back asking the page canClose, and the result passed on exit. The
 * second covers an empty payload closing at once, and an outside page that filters links, goes
 * back in its history, picks files and exits forward to the browser.
 */
package com.syrino.android.features.webui

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Asks for a web page's result and records it. */
class ResultProbe : FullComponentFragment()
{
    /**
     * The probe shows nothing; it only needs to be a screen that can receive a result.
     */
    override fun onSetupComponents() = Unit

    val results = mutableListOf<Serializable?>()

    /**
     * Each result is appended, so a test can check that exactly one arrived or none did.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        results += result
    }
}

@RunWith(RobolectricTestRunner::class)
class WebPageTest : SignedInAppTest()
{
    private fun open(payload: WebPayload, requester: ResultProbe): WebFragment
    {
        // The probe is passed as requester, which is where onFragmentResult results land.
        FragmentNavigator.showFragmentForResult(WebFragment.create(payload), requester)
        await { FragmentNavigator.currentFragment is WebFragment }
        return FragmentNavigator.currentFragment as WebFragment
    }

    /**
     * Searches from the fragment view's root view; the !! fails the test if no WebView is found.
     */
    private fun WebFragment.webView(): WebView = (view!!.rootView as android.view.ViewGroup).let { root ->
        fun find(v: android.view.View): WebView? = v as? WebView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!
    }

    /** The page answers the last script the screen ran with [value]. */
    private fun WebView.answer(value: String)
    {
        // Passes value to the callback of the most recent evaluateJavascript call, then idles so
        // the screen's reaction runs.
        shadowOf(this).lastEvaluatedJavascriptCallback.onReceiveValue(value)
        idle()
    }

    @Test
    fun internalPageSignedInWithBridgeAndPageControlledBack()
    {
        val probe = ResultProbe().also { FragmentNavigator.showFragment(it) }
        val url = NetworkPresenter.baseUrl + "web/settings"
        // refreshDataOnExit makes the exit wait for a data refresh behind a spinner, as the last
        // checks show.
        val page = open(WebPayload(url, refreshDataOnExit = true), probe)
        val web = page.webView()
        await { shadowOf(web).lastLoadedUrl == url }
        // The back control is busy until the page has loaded.
        val back = page.primaryTitle.model.getLeftItem("ID:Primary_Left_Action")!!
        assertTrue(back.isBusy)
        // onPageFinished is fired by hand; that is what clears the busy state here.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertFalse(back.isBusy)
        // The language header goes with the internal page; the second test asserts it is absent
        // for an outside page.
        assertTrue(shadowOf(web).lastAdditionalHttpHeaders.containsKey("X-Mighty-Accept-Language"))
        assertTrue(web.settings.userAgentString.endsWith(UserAgentUtil.WEB_UI_AGENT))
        // The page's script bridge is registered under MBAndroid; the test calls it directly to
        // act as the page.
        val hooks = shadowOf(web).getJavascriptInterface("MBAndroid") as WebJSHooks

        // Back asks the page; a page that may not close stays.
        FragmentNavigator.handleBackPressed()
        idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("canClose"))
        // Answering "false" to canClose keeps the screen open.
        web.answer("false")
        assertTrue(FragmentNavigator.currentFragment is WebFragment)

        // The page leaves with its result, which reaches the screen that asked, once the data is
        // refreshed behind a spinner that then goes.
        hooks.exitBack("{\"saved\":true}")
        // The result comes back only after the refresh, so the wait covers the spinner's whole
        // run.
        await { probe.results.isNotEmpty() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("{\"saved\":true}"), probe.results)
        assertTrue(FragmentNavigator.currentFragment === probe)
    }

    @Test
    fun emptyPayloadClosesAndAnOutsidePageFiltersLinksGoesBackPicksFilesAndExitsForward()
    {
        val probe = ResultProbe().also { FragmentNavigator.showFragment(it) }
        // An empty payload closes straight away, leaving the probe current.
        FragmentNavigator.showFragment(WebFragment.create(WebPayload.empty()))
        await { FragmentNavigator.currentFragment === probe }

        val page = open(WebPayload("https://example.com/terms", isExternalUrl = true, titleText = "Terms"), probe)
        val web = page.webView()
        assertFalse(shadowOf(web).lastAdditionalHttpHeaders.containsKey("X-Mighty-Accept-Language"))
        fun request(link: String) = object : WebResourceRequest
        {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("intent://pay#Intent;end")))
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("https://example.com/next")))
        // With the link followed, the title's back arrow goes back in the page.
        shadowOf(web).pushEntryToHistory("https://example.com/terms")
        // Two history entries give goBack a page to return to.
        shadowOf(web).pushEntryToHistory("https://example.com/next")
        page.onBackPressed()
        idle()
        // The page is told it may not close, so back falls to the WebView's history instead of
        // closing the screen.
        shadowOf(web).lastEvaluatedJavascriptCallback?.onReceiveValue("false")
        idle()
        // Exactly one goBack, and the screen stays current.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(FragmentNavigator.currentFragment === page)
        // A file input that takes several types asks for any file, of those types.
        page.showFileChooser(false, arrayOf("image/*", "application/pdf"))
        // The chooser wraps the real pick intent under EXTRA_INTENT; with more than one type it
        // asks for any type and lists the accepted ones in EXTRA_MIME_TYPES.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("*/*", pick.type)
        assertEquals(listOf("image/*", "application/pdf"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())

        // Exiting forward closes the screen and opens the address with ACTION_VIEW through the
        // application, and no result reaches the probe.
        page.exitForward("https://example.com/elsewhere")
        await { FragmentNavigator.currentFragment === probe }
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/elsewhere", opened.dataString)
        assertTrue(probe.results.isEmpty())
    }
}
