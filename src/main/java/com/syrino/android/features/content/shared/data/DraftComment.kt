package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData

/**
 * The comment being written on a post: a new one, a reply to a comment ([isReply]) or the edit of
 * one ([isEditing]). One draft at a time, kept in [DraftRepository] under [draftRepositoryKey].
 */
class DraftComment private constructor(
    val postId: Long,
    /** The comment edited, or the one replied to; 0 for a new comment. */
    val originalId: Long = 0L,
    /** The comment a reply (or the edited reply) answers. */
    val parentId: Long = 0L,
    private val editing: Boolean = false,
    val replyingToName: String = "",
    private val originalText: String = "",
) : BaseDraft()
{
    init
    {
        text = originalText
    }

    /** A video the edited comment already has, and whether the edit removes it. */
    var existingVideo: AssetData = AssetData()
    var deleteExistingAttachment = false
    private var newVideo = AssetData()

    /** The processing status of the new video, as the realtime updates report it. */
    var assetStatus: String = ""
        private set

    val hasExistingVideo: Boolean
        get() = existingVideo.id != 0L

    val hasUploadedVideoAsset: Boolean
        get() = newVideo.id != 0L

    fun newVideoAsset(): AssetData = newVideo

    fun updateAssetStatus(status: String)
    {
        assetStatus = status
    }

    /** The new video's thumbnail, once the server made it. */
    fun realtimeAssetUpdate(externalAssetId: String, thumbnailAssetId: Long, thumbnailUrl: String)
    {
        if (hasUploadedVideoAsset && newVideo.name == externalAssetId) newVideo = newVideo.copy(id = thumbnailAssetId, assetUrl = thumbnailUrl)
    }

    fun isEditing(): Boolean = editing

    fun isReply(): Boolean = !editing && originalId != 0L

    /** Whether there is something to keep: text written, or an edit changed. */
    override val isDirty: Boolean get() = text.trim() != originalText.trim()

    companion object
    {
        const val draftRepositoryKey = "draft_comment"

        @JvmStatic
        fun current(): DraftComment = DraftRepository[draftRepositoryKey] as? DraftComment ?: DraftComment(0L).also { DraftRepository[draftRepositoryKey] = it }

        @JvmStatic
        fun create(postId: Long): DraftComment = start(DraftComment(postId))

        /** Edits [comment]; a reply keeps answering [parent]. */
        @JvmStatic
        fun edit(postId: Long, comment: Comment, parent: Comment?): DraftComment =
            start(DraftComment(postId, comment.id, parent?.id ?: comment.parentId, true, originalText = comment.body))

        @JvmStatic
        fun createReply(postId: Long, comment: Comment): DraftComment =
            start(DraftComment(postId, comment.id, comment.id, replyingToName = comment.creator.firstName))

        @JvmStatic
        fun clear()
        {
            DraftRepository.remove(draftRepositoryKey)
        }

        private fun start(draft: DraftComment): DraftComment = draft.also { DraftRepository[draftRepositoryKey] = it }
    }
}
