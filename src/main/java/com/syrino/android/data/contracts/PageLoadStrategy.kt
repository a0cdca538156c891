package com.syrino.android.data.contracts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Generic pagination controller for list-based data loading.
 *
 * Tracks [hasMoreState] (whether more data is available) and [fetchingState] (whether
 * a fetch is in progress) as Compose [MutableState] values so UI can observe changes
 * without manual coordination.
 *
 * The [fetchMore] method skips the fetch while another one is in progress.
 *
 * @param fetch Suspending lambda that performs the actual data fetch and returns a [PageLoadResult].
 */
data class PageLoadStrategy(
    val fetch: suspend () -> PageLoadResult,
) {
    /**
     * Starts true, so the first fetchMore call always runs.
     */
    private val hasMoreState = mutableStateOf(true)
    private val fetchingState = mutableStateOf(false)

    var hasMore: Boolean
        get() = hasMoreState.value
        set(value) { hasMoreState.value = value }
    var isFetching: Boolean
        get() = fetchingState.value
        set(value) { fetchingState.value = value }

    /**
     * Resets both flags so the next fetchMore call fetches again.
     */
    fun clear() {
        hasMore = true
        isFetching = false
    }

    /**
     * Triggers a fetch for more items if not already fetching and more items are available.
     * Sets [isFetching] to true during the fetch and updates [hasMore] based on the result.
     */
    suspend fun fetchMore(): PageLoadResult {
        // Also guards re-entry. A second call while the first is suspended in fetch() returns
        // NoOp.
        if (!hasMore || isFetching) return PageLoadResult.NoOp

        isFetching = true
        val result = try {
            fetch()
        } finally {
            // This also runs if fetch() throws or is cancelled, so later calls can fetch again.
            isFetching = false
        }

        when (result) {
            is PageLoadResult.Success -> { hasMore = result.hasMore }
            is PageLoadResult.Error -> {}
            // Error leaves hasMore unchanged, so a later call retries the same page.
            PageLoadResult.NoOp -> {}
        }

        return result
    }
}
