package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A file message: the file's name, a tap opening it. */
class ChatFileComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun textOf(model: ChatMessageModel): CharSequence = model.message.asset?.name ?: model.message.text
}
