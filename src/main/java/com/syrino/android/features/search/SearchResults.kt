package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData

/**
 * Where a search request's outcome goes: the page of results or the error, to the consumer that
 * waits for it.
 */
object SearchResults
{
    @JvmStatic
    fun handleResults(callback: MNConsumer<Any?>, results: ListData<*>) = callback.accept(results)

    @JvmStatic
    fun handleError(callback: MNConsumer<Any?>, error: CommandError) = callback.accept(error)

    /** Nothing is kept between searches here, so there is nothing to drop. */
    @JvmStatic
    fun clear() = Unit
}
