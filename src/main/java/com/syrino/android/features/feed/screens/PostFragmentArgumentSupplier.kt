/*
 * Reads a PostFragment argument chosen by argumentId through getArgumentSafe, each with its own
 * fallback value: an empty PostCard, an empty key string, or false.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard

/**
 * Reads one of the arguments of a [PostFragment], selected by [argumentId].
 */
class PostFragmentArgumentSupplier(
    val fragment: PostFragment,
    val argumentId: Int
) : () -> Any? {

    /**
     * Ids other than 0 and 1 all read navigate_after_creation.
     */
    override operator fun invoke(): Any? = when (argumentId) {
        0 -> fragment.getArgumentSafe("current_post_card", PostCard(FeedData()))
        1 -> fragment.getArgumentSafe("draft_repository_key", String.empty())
        else -> fragment.getArgumentSafe("navigate_after_creation", false)
    }
}
