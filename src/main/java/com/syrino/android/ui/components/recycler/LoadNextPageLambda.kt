/*
 * Loads one page forward unless a force refresh is running. A Success is reported as items added
 * in the FORWARD direction, an Error goes to errorHandler, and a NoOp or a missing strategy
 * changes nothing.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.recycler.ComponentAdapter.PaginationDirection

suspend fun loadNextPage(adapter: ComponentAdapter<*>) {
    // The holder's view is hidden whenever a force refresh runs, even though this call then does
    // nothing.
    adapter.holder.itemView.visible(!adapter.isForceRefreshing)
    if (adapter.isForceRefreshing) return

    adapter.pageModel.nextPageLoadStrategy?.let { strategy ->
        val result = strategy.fetchMore()
        if (result !is PageLoadResult.NoOp) {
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
    }
}
