package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the conversation list's empty state; a tap on it loads the list again. */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>()
