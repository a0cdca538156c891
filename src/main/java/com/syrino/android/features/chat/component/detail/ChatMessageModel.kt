package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a chat message row: the [message], whether its bubble casts a shadow, and what a link tap does. */
class ChatMessageModel : BaseComponentModel<ChatMessageModel>()
{
    var message: ChatMessageData = ChatMessageData()
    var hasShadow: Boolean = false
    var onLinkClickedHandler: MNConsumer<String>? = null
}
