package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the typing line: the name of who is typing. */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>()
{
    var typingName: String = ""
}
