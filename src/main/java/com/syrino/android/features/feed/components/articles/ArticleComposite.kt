package com.syrino.android.features.feed.components.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.actions3.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An article of a [card]; [onWebViewWindowLoaded] hears when its page has loaded. */
class ArticleCompositeModel(val card: ArticleCard) : BaseComponentModel<ArticleCompositeModel>()
{
    var onWebViewWindowLoaded: MNAction? = null
}

/** An article post's body, its HTML shown in a web view. */
class ArticleComposite(model: ArticleCompositeModel) : BaseComponent<ArticleComposite, ArticleCompositeModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = WebView(parent.context).apply {
        webViewClient = object : WebViewClient()
        {
            override fun onPageFinished(view: WebView, url: String?) = DispatchAction(this@ArticleComposite, 4).run()

            // A link tapped in the article opens as the app's other links do, not in its frame.
            @Deprecated("The request form calls this one")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = UrlUtil.handleUrl(url).let { true }
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = (rootView as WebView).loadDataWithBaseURL(null, model.card.post.description, "text/html", "utf-8", null)
}
