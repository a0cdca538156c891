package com.syrino.android.features.hashtags.usecases

import com.syrino.android.features.hashtags.service.HashtagsServiceImpl

/** Page [page] (from 1) of a space's highlighted hashtags, and whether more follow. */
class GetHighlightedHashtagsUseCaseImpl(private val service: HashtagsServiceImpl)
{
    suspend operator fun invoke(spaceId: Long, page: Int, perPage: Int): Result<Pair<List<String>, Boolean>> =
        service.fetchHighlightedHashtags(spaceId, page, perPage).map { it.items to (it.totalCountAfter > 0) }
}
