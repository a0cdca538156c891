package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the date line between messages far apart in time. */
class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>()
{
    var timestamp: String = ""
    var hasTimestamp: Boolean = true
    var hasShadow: Boolean = false
}
