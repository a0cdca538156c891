/*
 * Awaits the model's starters use case for its recipient, writes the fixed starter text and a
 * loaded flag into Compose state, then routes the result to the model's success or error callback.
 */
package app.chat.conversation

import androidx.compose.runtime.MutableState
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

/**
 * Internal fetcher for conversation starters.
 */
class ConversationStarterFetcher(
    private val starterModel: ChatConversationStarterModel,
    private val textState: MutableState<String>,
    private val starterText: String,
    private val loadedState: MutableState<Boolean>
) {
    suspend fun fetch() {
        val result = starterModel.conversationStartersUseCase.invoke(starterModel.recipientId)
        // Both states are set before the result is inspected, so they change even on failure.
        textState.value = starterText
        loadedState.value = true
        when (result) {
            is SimpleResult.Success -> starterModel.onConversationStarterFetched.invoke(result.data)
            is SimpleResult.Failure -> starterModel.onConversationStarterFetchError.invoke(result.error)
            else -> {}
        }
    }
}
