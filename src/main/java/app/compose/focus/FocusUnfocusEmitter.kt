/*
 * Suspends until the source emits a focus interaction, then emits the matching unfocus for it. The
 * predicate guarantees that the cast to Focus succeeds.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.first

class FocusUnfocusEmitter(
  private val source: MutableInteractionSource,
) {
  suspend fun unfocusOnFocus() {
    val focusedInteraction =
      source
        .interactions
        .first { FocusedInteractionPredicate(it).test() }
        as FocusInteraction.Focus

    source.emit(FocusInteraction.Unfocus(focusedInteraction))
  }
}
