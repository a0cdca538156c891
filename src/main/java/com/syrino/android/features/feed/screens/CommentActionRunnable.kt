/*
 * Runs one of two actions on a comment in the post detail screen, picked by which constructor
 * built it: starting a reply to the comment, or opening it for editing. Editing is refused with a
 * toast when the comment has video and the current network's native-videos-in-comments flag is
 * off. Otherwise the comment's parent is looked up in the post detail list, and the editor
 * receives it along with the comment.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class CommentActionRunnable : MNAction, Serializable
{
    private val fragment: PostDetailFragment
    private val commentModel: CommentModel
    // Set to 0 by the (commentModel, fragment) constructor and to 1 by the (fragment,
    // commentModel) constructor; only the argument order tells the two apart.
    private val mode: Int

    constructor(
        commentModel: CommentModel,
        fragment: PostDetailFragment
    ) {
        this.fragment = fragment
        this.commentModel = commentModel
        this.mode = 0
    }

    constructor(
        fragment: PostDetailFragment,
        commentModel: CommentModel
    ) {
        this.fragment = fragment
        this.commentModel = commentModel
        this.mode = 1
    }

    override fun runThrows()
    {
        when (mode) {
            1 -> fragment.replyToComment(commentModel.comment)
            else -> if (commentModel.comment.hasVideo && !Network.current().isFeatureFlagEnabled(
                    TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS
                )
            ) {
                ToastUtil.showDefault(R.string.unsupported_comments_video_edition)
            } else {
                val parentIndex = fragment.postDetail.findCommentIndex(commentModel.comment.parentId)
                // Null is passed as the parent when the lookup returns -1 or less, or when the
                // item at that index is not a CommentItem.
                val parentComment = if (parentIndex > -1) fragment.postDetail[parentIndex] as? CommentItem else null
                fragment.editComment(commentModel.comment, parentComment?.comment)
            }
        }
    }
}
