package com.syrino.android.data.json

import java.io.Serializable

/** A comment on a post as the API returns it; a reply names the comment it answers ([parentId]). */
data class CommentData(
    val id: Long = 0L,
    val postId: Long = 0L,
    val parentId: Long = 0L,
    val user: PersonThinData = PersonThinData(),
    val body: String = "",
    val createdAt: String = "",
    // Live: when the comment's video upload started and when it is predicted to be ready.
    val updatedAt: String = "",
    val predictedCompletionTime: String? = null,
) : Serializable
