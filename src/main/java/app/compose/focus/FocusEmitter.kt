/*
 * Pushes a fresh FocusInteraction.Focus into the wrapped source each time emitFocus runs inside a
 * coroutine.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

class FocusEmitter(
  private val source: MutableInteractionSource,
) {
  suspend fun emitFocus() {
    source.emit(FocusInteraction.Focus())
  }
}
