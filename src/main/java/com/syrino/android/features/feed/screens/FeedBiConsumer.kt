/*
 * Routes two-argument callbacks to a feed fragment by mode and casts the untyped arguments to the
 * types each branch needs. Mode 1 passes a next-page flag and a fetch mode to onAfterFetch. Mode 0
 * refreshes branding with the first argument. Any other mode lets the fragment register its
 * refresh tasks on a new ParallelExecutor, then runs the executor with the completion action as
 * both of its callbacks.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.presenters.utils.ParallelExecutor
import java.io.Serializable

class FeedBiConsumer(
    private val fragment: BaseFeedFragment,
    private val mode: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun acceptThrows(
        t: Any?,
        u: Any?
    ) {
        when (mode) {
            1 -> {
                val hasNextPage = t as Boolean
                // This local shadows the mode field; it is the value forwarded to onAfterFetch,
                // not the selector of this branch.
                val mode = u as Int

                fragment.onAfterFetch(hasNextPage, mode)
            }
            0 -> {
                val onError = t as MNAction
                val onComplete = u as MNConsumer<*>

                fragment.refreshBranding(onError)
            }
            else -> {
                val feed = t as FeedModel
                val onComplete = u as MNAction

                val parallelExecutor = ParallelExecutor()
                fragment.onRegisterRefreshTask(parallelExecutor)
                parallelExecutor.execute(
                    { onComplete.run() },
                    { onComplete.run() }
                )
            }
        }
    }
}
