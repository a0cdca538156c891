package com.syrino.android.features.feed.shared

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * A feed's list: the cards of [query] loaded page by page for [handler] (the screen), with the
 * list settings of its [RecyclerModel].
 */
class FeedModel(val query: FeedQuery, private val handler: Any?) : RecyclerModel(), IndexablePageableModel<FeedCard>
{
    private val cards = ArrayList<FeedCard>()

    /** Set when the feed changed elsewhere; the screen loads it again when shown ([onStale]). */
    var isStale = false
        set(value)
        {
            field = value
            if (value) onStale?.invoke()
        }

    var onStale: (() -> Unit)? = null

    override val count: Int
        get() = cards.size

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        // The page that holds the first post not loaded yet, counted from the posts loaded: a post
        // taken out here (hidden, deleted, unsaved) is gone from the server's list too, which moves
        // the later ones up a place, so a page counter would skip one. The posts of that page that
        // are already shown are left out; a page of only those (posts came in at the top since)
        // goes on to the next.
        val asked = generation
        var page = cards.size / PER_PAGE + 1
        val known = cards.mapTo(HashSet()) { it.id }
        var list: ListData<FeedData>
        var added: List<FeedCard>
        do
        {
            list = NetworkPresenter.getFeed(handler, query.path, page++, PER_PAGE, query.params)
                .getOrElse { return@PageLoadStrategy if (asked != generation) PageLoadResult.NoOp else PageLoadResult.Error(it as CommandError) }
            // A page asked for before the feed was cleared (a refresh) is not added to the new one.
            if (asked != generation) return@PageLoadStrategy PageLoadResult.NoOp
            added = list.items.map { FeedCard.create(it) }.filter { it.id !in known }
        } while (added.isEmpty() && list.totalCountAfter > 0)
        cards += added
        PageLoadResult.Success(added.size, list.totalCountAfter > 0)
    }

    override fun getItem(index: Int): FeedCard = cards[index]

    override fun getItemPosition(item: FeedCard): Int = cards.indexOf(item)

    override fun iterator(): Iterator<FeedCard> = cards.toList().iterator()

    private var generation = 0

    override fun clear()
    {
        generation++
        cards.clear()
        isStale = false
        nextPageLoadStrategy.clear()
    }

    /** One of the feed's lists ([list]) scrolled: the feed's scroll listener hears of it. */
    fun signalScroll(list: RecyclerModel, dx: Int, dy: Int) = onScrollListener?.accept(list, dx, dy)

    fun removeByPostId(postId: Long)
    {
        if (cards.removeAll { it.id == postId }) adapter?.notifyDataSetChanged()
    }

    fun replaceCard(card: FeedCard)
    {
        val index = cards.indexOfFirst { it.id == card.id }
        if (index < 0) return
        cards[index] = card
        adapter?.notifyItemChanged(index)
    }

    private companion object
    {
        const val PER_PAGE = 20
    }
}
