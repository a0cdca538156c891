package com.syrino.android.features.media.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.actions3.DispatchAction
import app.dispatch.ViewActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An attachment shown on a post; a screen may handle its taps itself ([clickHandler]). */
abstract class AttachmentModel<M : AttachmentModel<M>>(val attachment: BaseAttachment) : BaseComponentModel<M>()
{
    /** Runs instead of opening the attachment when set. */
    var clickHandler: MNAction? = null

    fun hasClickHandler(): Boolean = clickHandler != null

    fun signalClick() = clickHandler?.run()
}

/**
 * Shows an attachment by its title, and below it its address unless [small]; a tap runs case
 * [actionId] of the attachment dispatcher ([DispatchAction]), or of [ViewActionRunnable] when
 * [viewAction], which opens it.
 */
abstract class AttachmentComponent<C : AttachmentComponent<C, M>, M : AttachmentModel<M>>(
    model: M,
    private val actionId: Int,
    private val small: Boolean = false,
    private val viewAction: Boolean = false,
) : BaseComponent<C, M>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply { setOnClickListener { (if (viewAction) ViewActionRunnable(this@AttachmentComponent, actionId) else DispatchAction(this@AttachmentComponent, actionId)).run() } }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val attachment = model.attachment
        val title = attachment.title.ifBlank { attachment.url }
        (rootView as TextView).text = if (small || title == attachment.url) title else "$title\n${attachment.url}"
    }
}
