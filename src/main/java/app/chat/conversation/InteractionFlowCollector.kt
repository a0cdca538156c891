package app.chat.conversation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.collectLatest

/**
 * Internal collector for interaction flow.
 */
class InteractionFlowCollector(
    private val interactionSource: MutableInteractionSource,
    private val pressSource: MutableInteractionSource
) {
    /**
     * Suspends until the collecting coroutine is cancelled. collectLatest cancels handling of the
     * previous interaction when a new one arrives.
     */
    suspend fun collect() {
        // Holds the current press across interactions; the tracker reads and replaces it through
        // the two lambdas.
        var pressInteraction: PressInteraction.Press? = null
        interactionSource.interactions.collectLatest(
            PressInteractionTracker(
                pressInteraction = { pressInteraction },
                onPressInteractionChanged = { pressInteraction = it },
                pressSource = pressSource
            )
        )
    }
}
