package com.syrino.android.features.chat.component.detail.message

import android.text.TextUtils
import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A link message: the text, and the linked page's title when it has a preview. */
class ChatLinkComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun textOf(model: ChatMessageModel): CharSequence
    {
        // The text keeps its links; the page's title goes under it.
        val text = super.textOf(model)
        val title = model.message.embeddedLink?.title.orEmpty()
        return if (text.isBlank()) title else if (title.isBlank()) text else TextUtils.concat(text, "\n", title)
    }
}
