package com.syrino.android.app.models.posts

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable

/**
 * How much new content the member has not seen yet, counted by cluster (a space's posts, a
 * course's lessons …): the counts behind the "new posts" badges. [latest] is the last summary
 * loaded; the app reloads it after the member leaves a screen that may have changed content.
 */
class PostClusterSummary(
    val newPostCountBySpaceId: Map<Long, Int> = emptyMap(),
) : Serializable {

    companion object {
        @Volatile
        @JvmStatic
        var latest: PostClusterSummary = PostClusterSummary()

        /**
         * Reloads the current network's summary from the API and makes it [latest]; waits for it
         * and answers what [onSuccess] (given the new summary) or [onFailure] makes of it.
         */
        suspend fun <R> refresh(handler: Any?, onSuccess: (PostClusterSummary) -> R, onFailure: (CommandError) -> R): R =
            NetworkPresenter.getPostClusterSummary(handler, Network.current().id).fold(
                onSuccess = { data ->
                    val summary = PostClusterSummary(data.newPostCountBySpaceId)
                    latest = summary
                    onSuccess(summary)
                },
                onFailure = { onFailure(it as? CommandError ?: CommandError(it.message, cause = it)) },
            )
    }
}
