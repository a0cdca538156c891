/*
 * Previews the conversation starter as it appears in the chat empty state. It uses the same
 * full-width, 24 dp padded layout as the plain preview, but takes a caller-chosen recipient id and
 * a mock empty-state use case.
 */
package app.chat.conversation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.features.chat.compose.ChatConversationStarterComponent
import com.syrino.android.features.chat.compose.MockEmptyStateConversationStarterUseCase
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

/** Preview content showing the conversation starter inside the chat empty state. */
class EmptyStatePreviewContent(private val recipientId: Long) {
    @Composable
    operator fun invoke() {
        // Results go to the empty-state no-op objects, so nothing happens after a fetch completes.
        ChatConversationStarterComponent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            model = ChatConversationStarterModel(
                recipientId = recipientId,
                conversationStartersUseCase = MockEmptyStateConversationStarterUseCase(),
                onConversationStarterFetched = EmptyStateStringNoOp,
                onConversationStarterFetchError = EmptyStateErrorNoOp
            )
        )
    }
}
