/*
 * Shows the fragment's postDetail list in a RecyclerView. A PostCard row gets view type 0 and a
 * post composite; any other row gets type 1 and a comment component. The adapter reads the
 * fragment's list on each call, so it shows the current items. Its hook on onItemsChanged redraws
 * every row after each change.
 */
package com.syrino.android.features.feed.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions5.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The rows of a post's screen: the post, then its comments and replies ([PostDetailFragment.postDetail]). */
class CommentAdapter(val fragment: PostDetailFragment) : RecyclerView.Adapter<CommentAdapter.Holder>()
{
    class Holder(val component: BaseComponent<*, *>, parent: ViewGroup) :
        RecyclerView.ViewHolder(component.createView(LayoutInflater.from(parent.context), parent))

    init
    {
        // This replaces any earlier handler, so only the last adapter built for the fragment is
        // told of changes.
        fragment.postDetail.onItemsChanged = ::notifyDataSetChanged
    }

    override fun getItemCount(): Int = fragment.postDetail.size

    /**
     * Every row that is not a PostCard counts as a comment. It is cast to CommentItem when bound,
     * so any other kind of item would throw there.
     */
    override fun getItemViewType(position: Int): Int = if (fragment.postDetail[position] is PostCard) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(if (viewType == 0) PostCardComposite(PostCardComposite.Model()) else CommentComponent(CommentModel()), parent)

    /**
     * Holders are reused, so each bind sets every field of the model again from the row at this
     * position.
     */
    override fun onBindViewHolder(holder: Holder, position: Int)
    {
        when (val component = holder.component)
        {
            is PostCardComposite -> component.model.apply {
                card = fragment.postDetail[position] as PostCard
                feedContext = FeedContext.DETAIL
                onMenuResult = fragment.menuResultHandler
                onArticleLoaded = MNAction(fragment::fetchComments)
            }.markDirty()
            is CommentComponent -> component.model.apply {
                val item = fragment.postDetail[position] as CommentItem
                comment = item.comment
                isReply = item.isReply
                onReply = CommentActionRunnable(fragment, this)
                onAttributionClick = CommentClickConsumer(this, 0)
                // Only the comment's author gets edit and delete. For anyone else both are set to
                // null, so a reused holder keeps no handler from an earlier row.
                val own = comment.creatorId == User.current().id
                onEdit = if (own) CommentActionRunnable(this, fragment) else null
                onDelete = if (own) fragment.deleteAction(comment) else null
            }.also { DispatchAction(this, component, 15).run() }
        }
    }
}
