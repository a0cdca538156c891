/*
 * Starts a coroutine in the given scope that waits for the source's next focus interaction and
 * answers it with an unfocus.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusLaunchEffect(
  private val scope: CoroutineScope,
  private val source: MutableInteractionSource,
) {
  fun launchUnfocus() {
    scope.launch { FocusUnfocusEmitter(source).unfocusOnFocus() }
  }
}
