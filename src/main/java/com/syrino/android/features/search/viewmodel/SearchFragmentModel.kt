package com.syrino.android.features.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.models.SearchResultsData
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The search screen's state: the term, the sort, what the last search found in the current space,
 * and the space's highlighted hashtags.
 */
class SearchFragmentModel(
    private val currentSpace: () -> Space,
    getHighlightedHashtags: GetHighlightedHashtagsUseCaseImpl,
) : BaseComposeFragmentModel<SearchFragmentModel>()
{
    /** The orders the API sorts results in. */
    enum class SearchSort(val apiValue: String) { RELEVANCE_DESC("relevance"), DATE_CREATED_DESC("newest"), DATE_CREATED_ASC("oldest") }

    // The current space's, unless a caller picked one (DeferredAction 2).
    var spaceId: Long = 0L
        get() = field.takeIf { it != 0L } ?: currentSpace().id

    var currentSearchSortType = SearchSort.RELEVANCE_DESC
        private set

    var searchTerm = ""
        private set

    val hashtags = HighlightedHashtags { page -> getHighlightedHashtags(spaceId, page, HASHTAGS_PER_PAGE) }

    /** Told each time a search answers (a failed one finds nothing). */
    var onResults: (SearchResultsData) -> Unit = {}

    private var searchJob: Job? = null

    fun search(term: String)
    {
        searchTerm = term.trim()
        refresh()
    }

    fun sortBy(sort: SearchSort)
    {
        currentSearchSortType = sort
        refresh()
    }

    /** Runs the search again; a blank term finds nothing. An answer to an older search is dropped. */
    fun refresh()
    {
        searchJob?.cancel()
        val term = searchTerm
        if (term.isEmpty()) return onResults(SearchResultsData())
        searchJob = viewModelScope.launch {
            onResults(NetworkPresenter.search(null, term, spaceId, currentSearchSortType.apiValue).getOrElse { SearchResultsData() })
        }
    }

    /** Loads the next page of highlighted hashtags. */
    fun onHighlightedHashtagFetch()
    {
        viewModelScope.launch { hashtags.nextPageLoadStrategy.fetchMore() }
    }

    class Factory(
        private val currentSpace: () -> Space,
        private val getHighlightedHashtags: GetHighlightedHashtagsUseCaseImpl,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchFragmentModel(currentSpace, getHighlightedHashtags) as T
    }

    companion object
    {
        private const val HASHTAGS_PER_PAGE = 20
    }
}
