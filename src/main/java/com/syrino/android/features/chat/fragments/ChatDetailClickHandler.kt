package com.syrino.android.features.chat.fragments

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer

/**
 * Taps in a chat's message rows, by [mode]: 15 a tap on a row (the chat's item handler), 16 a tap
 * on a sender, with the member's id (their profile).
 */
class ChatDetailClickHandler(
    val fragment: LegacyBaseConversationDetailFragment,
    val mode: Int,
) : (View) -> Unit, MNConsumer<Long>
{
    override fun invoke(view: View) = fragment.onItemChatClickHandler()

    override fun acceptThrows(value: Long)
    {
        if (mode == 16) fragment.onHandleUserProfileClick(value)
    }
}
