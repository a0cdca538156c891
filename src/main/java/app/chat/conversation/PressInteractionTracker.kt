package app.chat.conversation

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

// Re-emits press, release and cancel interactions into the given source, remembering the active press.
suspend fun PressInteractionTracker(
    interaction: Interaction,
    pressedHolder: Ref.ObjectRef<PressInteraction.Press?>,
    interactionSource: MutableInteractionSource,
) {
    // Interactions other than Press, Release and Cancel are ignored, so no state changes for them.
    when (interaction) {
        is PressInteraction.Press -> {
            // A new press at Offset.Zero is emitted instead of the incoming one, and it is kept so
            // that the later Release can point to it.
            pressedHolder.element = PressInteraction.Press(Offset.Zero).also {
                interactionSource.emit(it)
            }
        }

        is PressInteraction.Release -> {
            // A Release with no stored press is dropped, so a release is never emitted without a
            // matching press.
            pressedHolder.element?.let { press ->
                interactionSource.emit(PressInteraction.Release(press))
                // Cleared so that a second Release for the same press emits nothing.
                pressedHolder.element = null
            }
        }

        is PressInteraction.Cancel -> {
            pressedHolder.element?.let { press ->
                interactionSource.emit(PressInteraction.Cancel(press))
                pressedHolder.element = null
            }
        }
    }
}
