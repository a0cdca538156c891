package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ChatToastComponent], the toast that announces a new chat message: the colours of
 * its text and background, which follow the app's dark or light mode unless set.
 * The toast shows [conversation]: its avatars and latest message.
 */
class ChatToastModel : BaseComponentModel<ChatToastModel>()
{
    // Null until set: the colours then follow the mode the app shows in when they are read.
    // Chat: the conversation the toast announces.
    var conversation: Conversation = Conversation.empty()

    @ColorRes
    private var textColorOverride: Int? = null

    @ColorRes
    private var backgroundColorOverride: Int? = null

    @get:ColorRes
    val textColorRes: Int
        get() = textColorOverride ?: ifDarkLight(R.color.white, R.color.text_primary)

    @get:ColorRes
    val backgroundColorRes: Int
        get() = backgroundColorOverride ?: ifDarkLight(R.color.grey_2, R.color.white)

    fun setColors(@ColorRes textColor: Int, @ColorRes backgroundColor: Int): ChatToastModel
    {
        textColorOverride = textColor
        backgroundColorOverride = backgroundColor
        return markDirty()
    }
}
