/*
 * Builds the row that loads more comments as a plain TextView made in code. On each population its
 * visibility follows the model's busy flag, so the row is hidden while a page loads.
 */
package com.syrino.android.features.detail.comments.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The row under a post's comments that loads the next page of them; hidden while a page loads. */
class CommentPagerComponent(model: Model) : BaseComponent<CommentPagerComponent, CommentPagerComponent.Model>(model)
{
    /**
     * Adds nothing of its own, so isBusy comes from BaseComponentModel.
     */
    class Model : BaseComponentModel<Model>()

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply { setText(R.string.load_more_comments) }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    /**
     * When isBusy is true the row is hidden, and when it is false the row is shown.
     */
    override fun onPopulateView() = rootView.visible(!model.isBusy)
}
