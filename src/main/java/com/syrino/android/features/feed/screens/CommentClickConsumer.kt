/*
 * Handles clicks on a comment, chosen by mode. Mode 0 hides the keyboard and opens the profile of
 * the comment's creator, and any other mode opens the media attached to the comment. Both branches
 * log the comment id and act on the stored model. The clicked argument is only cast to
 * CommentModel, so any other value throws ClassCastException.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable
import timber.log.Timber

class CommentClickConsumer(
    private val commentModel: CommentModel,
    private val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (mode) {
            0 -> {
                t as CommentModel
                Timber.d("Comment [${commentModel.comment.id}] Attribution Clicked")

                AppUtil.hideKeyboard()

                ProfileFragment
                    .createForUser(commentModel.comment.creatorId)
                    .show()
            }
            else -> {
                t as CommentModel

                Timber.d("Comment [${commentModel.comment.id}] Media Clicked")

                commentModel.comment.openAttachedMedia()
            }
        }
    }
}
