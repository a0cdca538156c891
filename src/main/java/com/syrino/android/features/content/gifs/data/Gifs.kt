package com.syrino.android.features.content.gifs.data

import about.network.NetworkResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.json.gif.TenorGifData
import timber.log.Timber

/** The answers of a Tenor GIF search, turned into the [GifData] the picker offers. */
object Gifs
{
    /** Searches GIFs for [query]; [callback] gets the [GifData] found (none when the search fails). */
    @JvmStatic
    fun search(handler: Any?, query: String, callback: MNConsumer<Any>) =
        NetworkPresenter.searchGifs(handler, query, NetworkResultConsumer(5, callback), NetworkResultConsumer(6, callback))

    /** Hands [callback] the page's GIFs: the full "gif" format is sent, "tinygif" previews it. */
    @JvmStatic
    fun acceptGifData(callback: MNConsumer<Any>, data: TenorGifData) = callback.accept(data.results.map {
        GifData(it.id, it.mediaFormats["gif"]?.url.orEmpty(), it.mediaFormats["tinygif"]?.url.orEmpty())
    })

    /** A failed search offers no GIFs. */
    @JvmStatic
    fun acceptGifError(callback: MNConsumer<Any>, error: CommandError)
    {
        Timber.w("GIF search failed: %s", error.message)
        callback.accept(emptyList<GifData>())
    }
}
