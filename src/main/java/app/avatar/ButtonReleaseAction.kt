package app.avatar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel

/** A finished save ([mode] 0 after a save, 3 after a cancel): the [button] is no longer busy. */
class ButtonReleaseAction(private val button: ButtonModel, private val mode: Int) : MNAction {
    override fun runThrows() {
        button.markIdle()
    }
}
