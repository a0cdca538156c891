package com.syrino.android.features.feed.models

import com.syrino.android.features.feed.shared.FeedModel

/**
 * The feeds loaded on screen, by their query's key, so that a change made elsewhere (a post saved,
 * deleted, hidden) reaches every list showing it.
 */
object Feed
{
    private val instances = HashMap<String, FeedModel>()

    /** Makes [model] the loaded instance of its query's feed. */
    fun register(model: FeedModel)
    {
        instances[model.query.feedKey] = model
    }

    /** A post joined the feed under [feedKey]: it loads again when next shown. */
    @JvmStatic
    fun signalAddPostToInstance(feedKey: String, postId: Long)
    {
        instances[feedKey]?.isStale = true
    }

    @JvmStatic
    fun signalRemovePostFromInstance(feedKey: String, postId: Long)
    {
        instances[feedKey]?.removeByPostId(postId)
    }

    /** Takes the post out of every loaded feed. */
    @JvmStatic
    fun removeCardByPostId(postId: Long)
    {
        instances.values.forEach { it.removeByPostId(postId) }
    }

    /** Every loaded feed loads again when next shown. */
    @JvmStatic
    fun markAllStale()
    {
        instances.values.forEach { it.isStale = true }
    }
}
