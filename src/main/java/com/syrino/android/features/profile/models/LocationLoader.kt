package com.syrino.android.features.profile.models

import android.util.LruCache
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import kotlinx.coroutines.launch

/**
 * The places matching the picker's search query. Answers are kept for the last [cacheSize]
 * queries, so going back to an earlier query shows its places at once.
 */
class LocationLoader(cacheSize: Int, private val getLocationsUseCase: GetLocationsUseCaseImpl)
{
    private val cache = LruCache<String, List<String>>(cacheSize)
    private var query = ""

    /** The places of the current query, empty until they arrive. */
    var locations: List<String> = emptyList()
        private set

    /** Told when the current query's places arrive; a failed search leaves the list empty. */
    var onLoaded: MNConsumer<Any?>? = null

    fun clear()
    {
        locations = emptyList()
    }

    fun setSearchQuery(query: String)
    {
        this.query = query
        cache[query]?.let { locations = it; onLoaded?.accept(Unit); return }
        MBApplication.scope.launch {
            val found = getLocationsUseCase(query).getOrNull() ?: return@launch
            cache.put(query, found)
            // An answer to a query typed over since is only cached.
            if (query != this@LocationLoader.query) return@launch
            locations = found
            onLoaded?.accept(Unit)
        }
    }
}
