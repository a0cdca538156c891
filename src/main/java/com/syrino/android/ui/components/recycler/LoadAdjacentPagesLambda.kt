package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.ui.components.recycler.ComponentAdapter.PaginationDirection

/**
 * Loads one page next to the current data, trying backward before forward.
 */
suspend fun loadAdjacentPages(adapter: ComponentAdapter<*>) {
    adapter.pageModel.previousPageLoadStrategy?.let { backwardsStrategy ->
        val result = backwardsStrategy.fetchMore()
        // A success or a handled error ends at the return below, so only one direction loads per
        // call; NoOp (nothing more backward) goes on to the forward strategy.
        if (result !is PageLoadResult.NoOp) {
            if (result is PageLoadResult.Error) {
                // Without an error handler, go on to the next page strategy
                adapter.errorHandler?.accept(result.error) ?: return@let
            } else if (result is PageLoadResult.Success) {
                adapter.notifyItemsAdded(
                    PaginationResult(
                        isRefresh = false,
                        direction = PaginationDirection.BACKWARDS,
                        size = result.count
                    )
                )
            }
            return
        }
    }

    adapter.pageModel.nextPageLoadStrategy?.let { forwardStrategy ->
        val result = forwardStrategy.fetchMore()
        if (result !is PageLoadResult.NoOp) {
            // Without an error handler the failure is dropped and nothing further is tried.
            if (result is PageLoadResult.Error) {
                adapter.errorHandler?.accept(result.error)
            } else if (result is PageLoadResult.Success) {
                adapter.notifyItemsAdded(
                    PaginationResult(
                        isRefresh = false,
                        direction = PaginationDirection.FORWARD,
                        size = result.count
                    )
                )
            }
        }
        return
    }
}
