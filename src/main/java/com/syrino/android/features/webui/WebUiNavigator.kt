package com.syrino.android.features.webui

import android.net.Uri
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.webui.screens.WebFragment

/** The Web UI's pages (served with the API), each as a web screen to show. */
object WebUiNavigator
{
    /** Pages of the current network. */
    @JvmStatic
    fun inNetwork() = Pages("networks/${Network.current().id}")

    /** Pages of [space]; the network's are its own. */
    @JvmStatic
    fun inSpace(space: Space) = if (space is Network) Pages("networks/${space.id}") else Pages("spaces/${space.id}")

    /** An outside page, titled [title], framed in the current network's theme. */
    @JvmStatic
    fun externalWithNetworkTheme(title: MNString, url: String): WebFragment = WebFragment.create(WebPayload(url, isExternalUrl = true,
        titleText = title.get(MBApplication.context), contrastStyle = ContrastStyle.THEME, spaceContext = Network.current()))

    class Pages(private val path: String)
    {
        fun settings(): WebFragment = page("settings")

        /** The invite page on [tab], scrolled to [scrollTo], its prompt titled [promptTitle]. */
        fun invite(tab: WebUrls.InviteTab, scrollTo: WebUrls.InviteScrollOption? = null, promptTitle: MNString? = null): WebFragment =
            page("invite?tab=${tab.slug}" + scrollTo?.let { "&scroll_to=${it.slug}" }.orEmpty() +
                promptTitle?.let { "&prompt_title=" + Uri.encode(it.get(MBApplication.context)) }.orEmpty())

        fun settingsBillingUpgrade(): WebFragment = page("settings/billing/upgrade")

        fun editEvent(card: EventCard): WebFragment = page("events/${card.postId}/edit")

        fun editArticle(card: ArticleCard): WebFragment = page("articles/${card.postId}/edit")

        /** The page that writes a new one of [kind] ("events", "articles"). */
        fun create(kind: String): WebFragment = page("$kind/new")

        fun welcomeChecklist(): WebFragment = page("welcome_checklist")

        fun about(): WebFragment = page("about")

        private fun page(page: String) = WebFragment.create(WebPayload("${NetworkPresenter.baseUrl}$path/$page"))
    }
}
