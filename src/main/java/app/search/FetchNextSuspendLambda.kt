package app.search

import com.syrino.android.features.search.HighlightedHashtags

/** Suspending block that loads the next page of [hashtags]. */
internal fun fetchNextSuspendLambda(hashtags: HighlightedHashtags): suspend () -> Any? =
    { hashtags.fetchNext() }
