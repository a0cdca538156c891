package com.syrino.android.features.chat.component.detail.message

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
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

    protected open fun textOf(model: ChatMessageModel): CharSequence =
        model.message.htmlText.takeIf { it.isNotBlank() }?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() }
            // Plain text gets its web addresses as links, as the Compose chat's text does.
            ?: SpannableString(model.message.text).also { LinkifyCompat.addLinks(it, Linkify.WEB_URLS) }
}
