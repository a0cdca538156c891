/*
 * Clears the adapter's page model and reloads it through one page-load strategy, preferring the
 * backward one over the forward one. forceRefresh picks the strategy and marks the adapter as
 * fetching. handleResult turns the load result into adapter notifications and the caller's
 * callbacks, and clears the fetching flag in every branch.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.ui.components.recycler.ComponentAdapter.PaginationDirection
import timber.log.Timber

/**
 * Refresh the feed of the given adapter
 *
 * @param refreshAction action that will fire when the refresh is skipped or succeeds
 * @param onFailure action that will fire on error
 */
suspend fun forceRefresh(adapter: ComponentAdapter<*>, refreshAction: MNAction, onFailure: MNConsumer<Throwable>) {
    // A refresh already in progress makes this call count as done, so refreshAction still runs.
    if (adapter.isForceRefreshing) {
        Timber.d("Skipped refresh because we already in the middle of a fetch.isForceRefreshing: ${adapter.isForceRefreshing}")
        refreshAction.run()
        return
    }

    Timber.d("Starting force refresh")
    val indexablePageable = adapter.pageModel.apply { clear() }

    // At most one of the two strategies runs per call, because each block returns after handling
    // its result; if neither strategy is present, no callback fires.
    indexablePageable.previousPageLoadStrategy?.let { backwardsStrategy ->
        adapter.isFetching = true
        backwardsStrategy.fetchMore().also {
            handleResult(
                adapter = adapter,
                pageableModel = indexablePageable,
                result = it,
                direction = PaginationDirection.BACKWARDS,
                refreshAction = refreshAction,
                onFailure = onFailure
            )
        }
        return
    }

    indexablePageable.nextPageLoadStrategy?.let { forwardsStrategy ->
        adapter.isFetching = true
        forwardsStrategy.fetchMore().also {
            handleResult(
                adapter = adapter,
                pageableModel = indexablePageable,
                result = it,
                direction = PaginationDirection.FORWARD,
                refreshAction = refreshAction,
                onFailure = onFailure
            )
        }
        return
    }
}

/**
 * On Success, refreshAction runs before onRefreshComplete, and then postFetchSuccessHandler may
 * take over the redraw. An Error reaches both the adapter's errorHandler and onFailure, while NoOp
 * fires no callback.
 */
private fun handleResult(
    adapter: ComponentAdapter<*>,
    pageableModel: IndexablePageableModel<*>,
    result: PageLoadResult,
    direction: PaginationDirection,
    refreshAction: MNAction,
    onFailure: MNConsumer<Throwable>
) {
    when (result) {
        is PageLoadResult.Success -> {
            val paginationResult = PaginationResult(
                isRefresh = true,
                direction = direction,
                size = result.count
            )
            refreshAction.run()
            pageableModel.onRefreshComplete()
            // A missing handler, or one that returns false, falls back to a full
            // notifyDataSetChanged; only an explicit true skips it.
            if (adapter.postFetchSuccessHandler?.accept(paginationResult) != true) {
                adapter.notifyDataSetChanged()
            }
            adapter.isFetching = false
        }
        is PageLoadResult.Error -> {
            adapter.errorHandler?.accept(result.error)
            onFailure.accept(result.error)
            adapter.isFetching = false
        }
        is PageLoadResult.NoOp -> {
            adapter.isFetching = false
        }
    }
}
