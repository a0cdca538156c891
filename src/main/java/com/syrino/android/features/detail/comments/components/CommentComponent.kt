package com.syrino.android.features.detail.comments.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.data.json.CommentData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A comment on a post's screen: author, text, and Reply, with Edit and Delete on one's own. */
class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model)
{
    private lateinit var author: TextView
    private lateinit var body: TextView
    private lateinit var edit: View
    private lateinit var delete: View

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        fun action(text: Int, run: () -> MNAction?) = TextView(context).apply {
            setText(text)
            // A member outside the post's space is asked to join first (see onActionBarClickHandler).
            setOnClickListener { model.onActionBarClickHandler?.run() ?: run()?.run() }
        }
        author = TextView(context).apply { setOnClickListener { model.onAttributionClick?.accept(model) } }
        body = TextView(context)
        edit = action(R.string.edit) { model.onEdit }
        delete = action(R.string.delete) { model.onDelete }
        val bar = LinearLayout(context).apply {
            listOf(action(R.string.reply) { model.onReply }, edit, delete).forEach { addView(it) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            listOf(author, body, bar).forEach { addView(it) }
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout()
    {
        val padding = viewContext.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
        rootView.setPadding(if (model.isReply) 3 * padding else padding, padding / 2, padding, padding / 2)
    }

    override fun onPopulateView()
    {
        author.text = model.comment.creator.fullName
        body.text = model.comment.body
        edit.visible(model.onEdit != null)
        delete.visible(model.onDelete != null)
    }
}

/** The comment a [CommentComponent] shows, and what its actions do (null hides Edit, Delete). */
class CommentModel : BaseComponentModel<CommentModel>()
{
    var comment: Comment = Comment(CommentData())
    var isReply = false
    var onReply: MNAction? = null
    var onAttributionClick: MNConsumer<Any?>? = null
    var onEdit: MNAction? = null
    var onDelete: MNAction? = null

    /** Takes the taps on the action bar in place of its actions (a non-member's join prompt); null lets them through. */
    var onActionBarClickHandler: MNResult<*>? = null

    fun setOnActionBarClickHandler(handler: MNResult<*>?) = apply { onActionBarClickHandler = handler }
}
