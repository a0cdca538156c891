/*
 * Runs one of two deferred actions, chosen by mode, and casts its loosely typed fields when it
 * runs. Mode 0 commits a draft comment through the post detail and passes the completion action as
 * both callbacks that commitDraft takes. Any other mode opens the root more-menu for a post card
 * and hands the menu result to the callback.
 */
package com.syrino.android.features.feed.screens

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Field types depend on mode. In mode 0 source is a PostDetailFragment, target is a DraftComment
 * and callback is an MNAction, and value is not read. Otherwise source is a Context, target is a
 * PostCard and callback is an MNConsumer of MoreMenuResult. A mismatch throws ClassCastException
 * in runThrows.
 */
class FeedActionRunnable(
    private val source: Any?,
    private val target: Any?,
    private val value: Int,
    private val callback: Serializable,
    private val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                val fragment = source as PostDetailFragment
                val draft = target as DraftComment
                val onComplete = callback as MNAction

                fragment.postDetail.commitDraft(
                    fragment,
                    draft,
                    { onComplete.run() },
                    { onComplete.run() }
                )
            }
            else -> {
                val context = value

                DialogUtil.showRootMoreMenu(
                    source as Context,
                    target as PostCard,
                    context,
                    callback as MNConsumer<MoreMenuResult>
                )
            }
        }
    }
}
