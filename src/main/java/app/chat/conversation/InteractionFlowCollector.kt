package app.chat.conversation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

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
        // Holds the current press across interactions; the tracker reads and replaces it.
        val pressInteraction = Ref.ObjectRef<PressInteraction.Press?>()
        interactionSource.interactions.collectLatest { PressInteractionTracker(it, pressInteraction, pressSource) }
    }
}
