package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult

/**
 * A page-load callback that discards its result.
 */
object IgnorePageLoadResult : Function1<PageLoadResult, Unit> {
    override fun invoke(it: PageLoadResult) {}
}
