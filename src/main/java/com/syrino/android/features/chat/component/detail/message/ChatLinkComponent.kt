package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A link message: the text, and the linked page's title when it has a preview. */
class ChatLinkComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun textOf(model: ChatMessageModel): CharSequence =
        listOfNotNull(super.textOf(model).takeIf { it.isNotBlank() }, model.message.embeddedLink?.title).joinToString("\n")
}
