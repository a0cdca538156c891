/*
 * Reports whether one interaction is a focus event; unfocus and all other interactions yield
 * false.
 */
package app.compose.focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction

class FocusedInteractionPredicate(
  private val interaction: Interaction,
) {
  fun test(): Boolean =
    interaction is FocusInteraction.Focus
}
