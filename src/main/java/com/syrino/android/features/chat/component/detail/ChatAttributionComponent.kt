/*
 * Shows one TextView whose colour, chatPageTextColor, is resolved against the parent's context.
 * The click handler is wired at initialization, the elevation is set at render, and the text is
 * set at populate by joining the sender's name and the formatted time and dropping whichever is
 * empty.
 */
package com.syrino.android.features.chat.component.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The sender's name, and the time when timestamps are shown, above a run of their messages. */
class ChatAttributionComponent(model: ChatAttributionModel) : BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model)
{
    private lateinit var line: TextView

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).also { line = it; it.setTextColor(MNColor.chatPageTextColor.get(parent.context)) }

    override fun onInitializeLayout(view: View)
    {
        // The handler is read at tap time, so a handler changed later is still used; a null
        // handler makes the tap do nothing.
        line.setOnClickListener { model.onUserProfileClickHandler?.accept(model.member.id) }
    }

    override fun onRenderLayout()
    {
        // hasShadow gives an elevation of 2, otherwise 0.
        line.elevation = if (model.hasShadow) 2f else 0f
    }

    override fun onPopulateView()
    {
        val time = if (model.hasTimestamp) model.timestamp.toStandardTime(viewContext) else ""
        // A name N with time T reads "N  T"; with timestamps off only N shows, and with an empty
        // name only T shows.
        line.text = listOf(model.member.fullName, time).filter { it.isNotEmpty() }.joinToString("  ")
    }
}
