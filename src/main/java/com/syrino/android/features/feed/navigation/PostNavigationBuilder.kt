package com.syrino.android.features.feed.navigation

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment

/** Opens a post's own screen: `PostNavigationBuilder().withPostCard(card).withStartNewComment().go()`. */
class PostNavigationBuilder
{
    private var card: PostCard? = null
    private var startNewComment = false

    fun withPostCard(card: PostCard) = apply { this.card = card }

    /** Opens the composer for a new comment once the post is shown. */
    fun withStartNewComment() = apply { startNewComment = true }

    fun go() = PostDetailFragment.create(checkNotNull(card) { "No post to open" }, startNewComment).show()
}
