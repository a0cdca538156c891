package com.syrino.android.features.search

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy

/** A space's highlighted hashtags, loaded a page at a time by [fetchPage] (page from 1). */
class HighlightedHashtags(private val fetchPage: suspend (Int) -> Result<Pair<List<String>, Boolean>>) : IndexablePageableModel<String>
{
    override val items = mutableStateListOf<String>()
    private var page = 1

    override val count: Int get() = items.size
    override val nextPageLoadStrategy = PageLoadStrategy { fetchNext() }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItem(index: Int): String = items[index]
    override fun getItemPosition(item: String): Int = items.indexOf(item)
    override fun iterator(): Iterator<String> = items.iterator()

    override fun clear()
    {
        items.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    suspend fun fetchNext(): PageLoadResult = fetchPage(page).fold(
        onSuccess = { (tags, hasMore) ->
            // A tag the server lists again (the list moved down meanwhile) is shown once.
            items += tags.filterNot { it in items }
            page++
            PageLoadResult.Success(tags.size, hasMore)
        },
        onFailure = { PageLoadResult.Error(it as CommandError) },
    )
}
