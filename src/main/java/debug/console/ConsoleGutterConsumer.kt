/*
 * Moves focus and input into the debug console when a gutter item is tapped. Kind 0 expects a
 * TextGutterModel and scrolls the console to its end. Kind 1 expects an IconGutterModel and shows
 * the keyboard. Any other kind also expects an IconGutterModel and inserts the clipboard text.
 */
package debug.console

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

/**
 * Handles the console's gutter buttons; [kind] selects which button this instance serves.
 */
class ConsoleGutterConsumer : MNConsumer<Any>, Serializable {
    private val fragment: DebugConsoleFragment
    private val kind: Int

    constructor(fragment: DebugConsoleFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun acceptThrows(model: Any) {
        when (kind) {
            0 -> {
                // If the model is not of the type this kind expects, the cast throws
                // ClassCastException, which acceptThrows lets propagate.
                val model = model as TextGutterModel
                fragment.console.requestFocus()
                fragment.console.scrollToEnd()
            }
            1 -> {
                val model = model as IconGutterModel
                AppUtil.showKeyboard(fragment.console)
                fragment.console.requestFocus()
            }
            else -> {
                val model = model as IconGutterModel
                // Focus is requested after the text is inserted, so the console ends up focused
                // holding the pasted input.
                fragment.console.inputFromText(AppUtil.getClipboardText())
                fragment.console.requestFocus()
            }
        }
    }
}
