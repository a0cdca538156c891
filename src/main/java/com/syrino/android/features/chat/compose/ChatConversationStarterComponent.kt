/*
 * Renders one button whose label and busy flag live in remembered Compose state. A tap switches
 * the label to the loading text, clears [loaded], and launches ConversationStarterFetcher in the
 * composition's scope, handing it the model, both states and the idle label.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.chat.conversation.ConversationStarterFetcher
import app.chat.conversation.ConversationStarterTestTag
import com.syrino.android.R
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import kotlinx.coroutines.launch

/** "Suggest a conversation starter": a tap shows the loading label and asks the model's use case. */
@Composable
fun ChatConversationStarterComponent(model: ChatConversationStarterModel, modifier: Modifier = Modifier) {
    val starterText = stringResource(R.string.suggest_conversation_starter)
    val loadingText = stringResource(R.string.conversation_starter_loading)
    // The label is remembered from the first composition, so later changes to starterText do not
    // reach it while this state lives.
    val text = remember { mutableStateOf(starterText) }
    // True while no fetch runs; the button model gets its negation.
    val loaded = remember { mutableStateOf(true) }
    // Tied to this composition: leaving it cancels a fetch in progress.
    val scope = rememberCoroutineScope()
    SimpleButtonComponent(
        model = SimpleButtonModel(text.value, R.drawable.ai_16, !loaded.value) {
            // Both states are set before launching, so the loading label and flag show on the next
            // recomposition.
            text.value = loadingText
            loaded.value = false
            scope.launch { ConversationStarterFetcher(model, text, starterText, loaded).fetch() }
        },
        style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
        modifier = modifier.semantics(properties = ConversationStarterTestTag),
    )
}
