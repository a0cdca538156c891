package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/** A comment on a post, or a reply to one ([parentId] not 0). */
class Comment(val data: CommentData) : Serializable
{
    val id: Long
        get() = data.id

    val parentId: Long
        get() = data.parentId

    val creator: PersonThinData
        get() = data.user

    val creatorId: Long
        get() = creator.id

    val body: String
        get() = data.body

    val createdAt: String
        get() = data.createdAt

    val predictedCompletionTime: String?
        get() = data.predictedCompletionTime

    /** Comments of this slice carry text only, no video. */
    val hasVideo: Boolean
        get() = false

    /** Comments of this slice carry no media to open. */
    fun openAttachedMedia() = Unit
}
