package com.syrino.android.features.chat.compose.models

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The conversation a [com.syrino.android.features.chat.compose.ChatConversationComponent] lists,
 * and the content its screen adds to the empty state ([contentDescriptionProvider]).
 */
class ChatConversationModel(
    val conversation: Conversation,
    val contentDescriptionProvider: @Composable () -> Unit = {},
) {
    /** With no message yet: a greeting to the other member (or to the chat), then the screen's content. */
    @Composable
    fun emptyStateComponent(modifier: Modifier) {
        Column(
            modifier.padding(MNTheme.spaces.spacing300),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
        ) {
            val greeting = if (conversation.isSingleUser) {
                MNString.fromStringRes(R.string.say_hello_template, conversation.pairedMember?.firstName ?: conversation.title)
            } else {
                MNString.fromStringRes(R.string.welcome_chat_template, conversation.title)
            }
            TextComponent(model = TextModel(text = greeting, color = MNTheme.colors.textPrimary), style = MNTheme.newTypography.titleMedium)
            contentDescriptionProvider()
        }
    }
}
