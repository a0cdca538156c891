/*
 * Shows the conversation starter prompt for an empty chat, but only when the fragment allows one.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.ChatConversationStarterComponent
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

@Composable
fun BaseConversationDetailFragment.EmptyChatStateComposable() {
    // Returns without emitting anything, so no starter appears.
    if (!shouldHaveConversationStarter) return

    // Chosen starters open the conversation through openConversation; the second callback is a
    // no-op.
    ChatConversationStarterComponent(
        ChatConversationStarterModel(
            conversation.recipientId,
            conversation.getConversationStarterUseCase,
            { openConversation(it) },
            {},
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MNTheme.spaces.spacing300),
    )
}
