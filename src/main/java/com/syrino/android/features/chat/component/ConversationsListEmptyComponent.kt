/*
 * Renders the empty-list note as a centred TextView whose fixed string is set once, when the view
 * is created. Since nothing it shows depends on the model, the initialize, render and populate
 * steps have nothing to do.
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The note a conversation list shows while the member has no conversations. */
class ConversationsListEmptyComponent(model: ConversationsListEmptyModel) :
    BaseComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model)
{
    /**
     * No layout resource; onCreateView builds the view in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.no_conversations)
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
