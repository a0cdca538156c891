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

    // Profile: the search arguments shared by the search screens, cleared when a search ends.
    var searchTerm = ""
    var spaceId: Long? = null

    @JvmStatic
    fun clear()
    {
        searchTerm = ""
        spaceId = null
    }
}
