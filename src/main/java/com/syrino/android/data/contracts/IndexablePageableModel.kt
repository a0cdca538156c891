package com.syrino.android.data.contracts

import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.launch

/**
 * A list that is loaded a page at a time and can be read by position: the data source behind the
 * paging lists (the view-based [com.syrino.android.ui.components.recycler.ComponentAdapter] and the
 * Compose GalteTro lists).
 *
 * The model owns its items and how pages are fetched; a list only asks it for the next or the
 * previous page through [nextPageLoadStrategy] and [previousPageLoadStrategy] (null where the list
 * does not page in that direction) and reads the items back by position. Iterating it visits the
 * loaded items in list order.
 */
interface IndexablePageableModel<T> : Iterable<T> {

    /** The number of items loaded so far. */
    val count: Int

    /** Loads the page after the last loaded item, or null when the list never grows at its end. */
    val nextPageLoadStrategy: PageLoadStrategy?

    /** Loads the page before the first loaded item, or null when the list never grows at its start. */
    val previousPageLoadStrategy: PageLoadStrategy?

    /** The loaded item at [index], 0 being the first in list order. */
    fun getItem(index: Int): T

    /** The position of [item] among the loaded items, or -1 when it is not loaded. */
    fun getItemPosition(item: T): Int

    override fun iterator(): Iterator<T>

    /**
     * Forgets every loaded item and resets paging, so that the next fetch starts again from the
     * first page (a refresh clears the model first and then fetches).
     */
    fun clear()

    /**
     * The loaded items as a list, in list order. Models that keep their items in a (snapshot)
     * list return that list itself, so Compose readers follow its changes; by default a copy is
     * made from [iterator].
     */
    val items: List<T>
        get() = toList()

    /**
     * Identifies the next page to load. Lists ask for a page once per key: a key changes when a
     * page arrives (by default it follows [count]), so a list that already asked for this page does
     * not ask again, for instance each time its last row is bound.
     */
    val nextPageKey: String
        get() = "next_page_$count"

    /** As [nextPageKey], for the page before the first loaded item. */
    val previousPageKey: String
        get() = "previous_page_$count"

    /**
     * Called once a refresh (clear and first fetch) has succeeded and its items are in the model.
     * Models that keep state across refreshes (a scroll anchor, unread marks) settle it here; the
     * model itself is already up to date, so there is nothing to do by default.
     */
    fun onRefreshComplete() {
    }

    /**
     * True when the source itself has no items: nothing is loaded and no direction can load more
     * (or a load is still running). An empty model that has not fetched yet is not an empty
     * source, so a list still gets the chance to ask for its first page before an empty state is
     * shown.
     */
    fun isSourceEmpty(): Boolean {
        if (count > 0) return false
        val strategies = listOfNotNull(nextPageLoadStrategy, previousPageLoadStrategy)
        return strategies.none { it.hasMore || it.isFetching }
    }

    /**
     * Fetches the next page outside of a list (a button, a pull) and hands the result to
     * [onComplete] on the main thread. [size] is the number of items the caller would like; a
     * model whose pages have a size of their own (set in its [nextPageLoadStrategy]) loads that
     * instead. Without a next-page strategy, or while one fetch is running, the result is
     * [PageLoadResult.NoOp].
     */
    fun loadMore(size: Int, onComplete: (PageLoadResult) -> Unit) {
        val strategy = nextPageLoadStrategy
        if (strategy == null) {
            onComplete(PageLoadResult.NoOp)
            return
        }
        MBApplication.scope.launch { onComplete(strategy.fetchMore()) }
    }
}
