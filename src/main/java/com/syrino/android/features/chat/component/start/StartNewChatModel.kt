package com.syrino.android.features.chat.component.start

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the conversation list's "start a new chat" row. */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>()
