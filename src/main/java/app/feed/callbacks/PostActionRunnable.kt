/*
 * Applies a post's saved or deleted state to the feeds, then runs the follow-up action onSuccess.
 * The object holds only the post card, the follow-up action and an integer code that picks which
 * change to apply.
 */
package app.feed.callbacks

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import timber.log.Timber
import java.io.Serializable

class PostActionRunnable (
    val postCard: PostCard,
    val onSuccess: MNAction,
    val actionType: Int) : MNAction, Serializable {

    override fun runThrows() {
        // Only 0 and 1 have their own branches. Any other code, for example 2 or -1, falls to the
        // delete branch, which logs an analytics event and removes the card by post id.
        when (actionType) {
            0 -> {
                Timber.d("Removed Saved Post")
                // Saving and unsaving both address the saved-posts feed by the key SavedPostQuery
                // builds, so it only changes which post id is added to or removed from that feed.
                Feed.signalRemovePostFromInstance(SavedPostQuery.generateFeedKey(), postCard.postId)
                MNCallback.safeInvoke(onSuccess)
            }
            1 -> {
                Timber.d("Saved Post")
                Feed.signalAddPostToInstance(SavedPostQuery.generateFeedKey(), postCard.postId)
                MNCallback.safeInvoke(onSuccess)
            }
            else -> {
                Timber.d("Post Deleted")
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_delete")
                Feed.removeCardByPostId(postCard.postId)
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }

}
