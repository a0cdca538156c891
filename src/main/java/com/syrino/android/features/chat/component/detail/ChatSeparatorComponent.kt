/*
 * Builds the separator's TextView in code, keeps it in [line], then styles it on render and fills
 * it on populate from a ChatSeparatorModel. Both later steps read [line], so onCreateView must run
 * first.
 */
package com.syrino.android.features.chat.component.detail

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A centred day line ("Today", "Sep 1") over the first message after a long gap. */
class ChatSeparatorComponent(model: ChatSeparatorModel) : BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model)
{
    private lateinit var line: TextView

    /**
     * Zero means no layout resource: the view comes from onCreateView instead.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).also {
            it.setTextColor(MNColor.chatPageTextColor.get(parent.context))
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.gravity = Gravity.CENTER
            line = it
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout()
    {
        // A shadow is a 2f elevation; without one the elevation is reset to 0f.
        line.elevation = if (model.hasShadow) 2f else 0f
    }

    override fun onPopulateView()
    {
        // With hasTimestamp false the text is emptied rather than the view hidden.
        line.text = if (model.hasTimestamp) model.timestamp.toSmartDateMedium(viewContext) else ""
    }
}
