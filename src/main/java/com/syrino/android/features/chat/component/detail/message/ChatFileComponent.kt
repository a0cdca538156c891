package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A file message: the words sent with it and the file's name (a tap goes to the row, as on any message). */
class ChatFileComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun textOf(model: ChatMessageModel): CharSequence =
        listOfNotNull(model.message.text.takeIf { it.isNotBlank() }, model.message.asset?.name).joinToString("\n")
}
