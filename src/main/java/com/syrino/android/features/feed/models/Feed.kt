package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.ui.utils.DialogUtil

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

    /** Takes [card] out of every loaded feed. */
    @JvmStatic
    fun removeCard(card: FeedCard) = removeCardByPostId(card.id)

    /** Takes the post out of every loaded feed. */
    @JvmStatic
    fun removeCardByPostId(postId: Long)
    {
        instances.values.forEach { it.removeByPostId(postId) }
    }

    /**
     * Sends [draft] (a new post, or the edit of one); once saved, the feeds load again when next
     * shown, and the saved post reaches [onSuccess].
     */
    @JvmStatic
    fun createOrSavePost(handler: Any?, draft: DraftPost<*>, onSuccess: MNConsumer<PostCard>, onError: MNConsumer<in CommandError>)
    {
        val post = PostData(title = draft.original?.post?.title.orEmpty(), description = draft.description, spaceId = draft.getOwningSpaceTag().id,
            pollType = (draft as? DraftPoll)?.getPollType().orEmpty())
        NetworkPresenter.savePost(handler, draft.original?.postId ?: 0L, post, draft.postType, { saved ->
            // The edited card takes the saved post, so the post's own screen shows the edit too.
            draft.original?.data = saved
            // A new post that came from the device's draft: that draft is now posted.
            if (!draft.isEditing && draft is DraftQuickPost) DraftQuickPost.deleteDraftQuickPost(draft.isQuestion)
            markAllStale()
            EventBus.send(PostUpdatedEvent(saved), MBApplication.scope)
            onSuccess.accept(FeedCard.create(saved) as PostCard)
        }, MNConsumer { DialogUtil.showError(it); onError.accept(it) })
    }

    /** Puts [card] in place of its post's card in every loaded feed; [markStale]: they also load again. */
    @JvmStatic
    fun storeCard(card: PostCard, markStale: Boolean)
    {
        instances.values.forEach { it.replaceCard(card); if (markStale) it.isStale = true }
    }

    /** Every loaded feed loads again when next shown. */
    @JvmStatic
    fun markAllStale()
    {
        instances.values.forEach { it.isStale = true }
    }
}
