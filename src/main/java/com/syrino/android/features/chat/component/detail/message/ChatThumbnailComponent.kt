package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** An image or video message: its attachment's name under the message text. */
class ChatThumbnailComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun textOf(model: ChatMessageModel): CharSequence =
        listOfNotNull(model.message.text.takeIf { it.isNotBlank() }, model.message.asset?.name).joinToString("\n")
}
