package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * A post's screen content: the post itself, then its comments, each followed by its replies. The
 * calls that change the comments (send, reply, edit, delete) go to the API and load the list again.
 * [scrollToCommentId] is the comment the screen opens at (-1 for none).
 */
class PostDetail(val card: PostCard, val scrollToCommentId: Long)
{
    private var items: List<Any> = listOf(card)

    /** Told when the comments were loaded again (the list shown follows). */
    var onItemsChanged: (() -> Unit)? = null

    val postId: Long
        get() = card.postId

    val commentsEnabled: Boolean
        get() = card.commentsEnabled

    val size: Int
        get() = items.size

    /** The post at 0, then [CommentItem]s. */
    operator fun get(index: Int): Any = items[index]

    /** The position of the comment [commentId], -1 when it is not shown. */
    fun findCommentIndex(commentId: Long): Int = items.indexOfFirst { it is CommentItem && it.comment.id == commentId }

    fun fetchComments(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.getComments(handler, postId, { list ->
            val comments = list.items.map(::Comment)
            fun thread(parentId: Long): List<CommentItem> =
                comments.filter { it.parentId == parentId }.flatMap { listOf(CommentItem(it, parentId != 0L)) + thread(it.id) }
            items = listOf<Any>(card) + thread(0L)
            onItemsChanged?.invoke()
            onSuccess.run()
        }, onError)

    fun sendComment(draft: DraftComment, onSuccess: MNAction) = save(draft, 0L, 0L, onSuccess)

    fun reply(index: Int, draft: DraftComment, onSuccess: MNAction) = save(draft, 0L, draft.parentId, onSuccess)

    fun edit(index: Int, draft: DraftComment, onSuccess: MNAction) = save(draft, draft.originalId, draft.parentId, onSuccess)

    // The comments asked to be deleted: tapped again before the answer, one is deleted once.
    private val deleting = HashSet<Long>()

    fun delete(handler: Any?, comment: Comment, onSuccess: MNAction)
    {
        if (!deleting.add(comment.id)) return
        NetworkPresenter.deleteComment(handler, comment.id, { fetchComments(handler, onSuccess, DialogUtil::showError) }, { deleting.remove(comment.id); DialogUtil.showError(it) })
    }

    /** Sends [draft] as it stands (new, reply or edit); [onError] gets a failure. */
    fun commitDraft(fragment: MBFragment, draft: DraftComment, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        val id = if (draft.isEditing()) draft.originalId else 0L
        NetworkPresenter.saveComment(fragment, postId, id, draft.parentId, draft.text, { fetchComments(fragment, onSuccess, onError) }, onError)
    }

    /**
     * Checks the draft's @-mentions before [onValid] sends it. Mentions are plain text in this
     * version (no mention picker), so there is nothing to confirm and no result is requested.
     */
    fun validateDraftMentions(fragment: MBFragment, draft: DraftComment, onValid: MNAction, onRequest: (String) -> Unit, onError: MNConsumer<in CommandError>) =
        onValid.run()

    // A comment is on its way (until the list is loaded again): a second tap sends nothing.
    private var saving = false

    // An empty comment is never sent.
    private fun save(draft: DraftComment, commentId: Long, parentId: Long, onSuccess: MNAction)
    {
        if (draft.text.isBlank() || saving) return
        saving = true
        NetworkPresenter.saveComment(null, postId, commentId, parentId, draft.text,
            { fetchComments(null, { saving = false; onSuccess.run() }, { saving = false; DialogUtil.showError(it) }) },
            { saving = false; DialogUtil.showError(it) })
    }
}
