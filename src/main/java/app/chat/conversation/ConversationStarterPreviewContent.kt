/*
 * Preview-only content that draws the conversation starter component at full width with 24 dp of
 * horizontal padding, fed by a mock starters use case for recipient 1.
 */
package app.chat.conversation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.features.chat.compose.ChatConversationStarterComponent
import com.syrino.android.features.chat.compose.MockConversationStarterUseCase
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

/** Preview content for ChatConversationStarterComponent. */
object ConversationStarterPreviewContent {
    @Composable
    operator fun invoke() {
        // Fetch results go to the ChatStringNoOp and ChatErrorNoOp objects, whose delegated empty
        // lambdas discard both the starter text and any CommandError.
        ChatConversationStarterComponent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            model = ChatConversationStarterModel(
                recipientId = 1L,
                conversationStartersUseCase = MockConversationStarterUseCase(),
                onConversationStarterFetched = ChatStringNoOp,
                onConversationStarterFetchError = ChatErrorNoOp,
            )
        )
    }
}
