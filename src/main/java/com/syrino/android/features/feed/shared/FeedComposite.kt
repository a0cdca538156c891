package com.syrino.android.features.feed.shared

/**
 * A feed shown as part of another screen: the scrolls of its lists go to its [model]
 * (ScrollConsumer's feed mode).
 */
interface FeedComposite
{
    val model: FeedModel
}
