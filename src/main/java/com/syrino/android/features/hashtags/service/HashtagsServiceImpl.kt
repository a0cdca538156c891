package com.syrino.android.features.hashtags.service

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData

/** The hashtags a space puts forward, from the API. */
class HashtagsServiceImpl
{
    suspend fun fetchHighlightedHashtags(spaceId: Long, page: Int, perPage: Int): Result<ListData<String>> =
        NetworkPresenter.getHighlightedHashtags(null, spaceId, page, perPage)
}
