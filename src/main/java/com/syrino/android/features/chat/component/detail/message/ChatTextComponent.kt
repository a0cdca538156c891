package com.syrino.android.features.chat.component.detail.message

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text message: its HTML text (or its plain text when it has none). The other message kinds
 * show their own part of the message in the same row ([textOf]).
 */
open class ChatTextComponent(model: ChatMessageModel) : BaseComponent<ChatTextComponent, ChatMessageModel>(model)
{
    protected lateinit var text: TextView

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).also {
            it.setTextColor(MNColor.chatPageTextColor.get(parent.context))
            it.setLinkTextColor(MNColor.white.get(parent.context))
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = it
        }

    override fun onInitializeLayout(view: View)
    {
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onRenderLayout()
    {
        text.elevation = if (model.hasShadow) 2f else 0f
    }

    override fun onPopulateView()
    {
        text.text = textOf(model)
    }

    protected open fun textOf(model: ChatMessageModel): CharSequence
    {
        val message = model.message
        // As the Compose chat reads it: HTML text with markup shows as HTML (its anchors the links);
        // plain text, HTML or not, gets its web addresses as links.
        if (message.htmlHasMarkup) return message.shownText
        // An address without a scheme opens over https, as the Compose chat opens it (UrlUtil).
        return SpannableString(message.htmlText.ifBlank { message.text }).also {
            LinkifyCompat.addLinks(it, Patterns.WEB_URL, "https://", arrayOf("https://", "http://"), Linkify.sUrlMatchFilter, null)
        }
    }
}
