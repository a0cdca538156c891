/*
 * Outcome of one page fetch: a loaded count with a more-pages flag, a command error, or nothing
 * done.
 */
package com.syrino.android.data.contracts

import com.syrino.android.app.network.CommandError

sealed class PageLoadResult {
    data class Success(val count: Int, val hasMore: Boolean) : PageLoadResult()
    data class Error(val error: CommandError) : PageLoadResult()
    data object NoOp : PageLoadResult()
}
