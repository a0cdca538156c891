/*
 * Bundles a text message with its click, long-click and interaction source so they can be passed
 * around as one composable object; invoking it renders TextMessageComponent with those values.
 */
package app.chat.conversation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import com.syrino.android.features.chat.compose.TextMessageComponent
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel

/**
 * Extracted composable lambda for TextMessage rendering.
 */
class TextMessageComponentLambda(
    private val message: ChatMessageTypeModel.TextMessage,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val interactionSource: MutableInteractionSource
) {
    @Composable
    operator fun invoke() {
        // onClick is handed on as onMessageClick.
        TextMessageComponent(
            message = message,
            onMessageClick = onClick,
            onLongClick = onLongClick,
            interactionSource = interactionSource
        )
    }
}
