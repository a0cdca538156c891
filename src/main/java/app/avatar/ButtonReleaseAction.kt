package app.avatar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel

/** A finished save ([index] 0): the [button] is no longer busy. */
class ButtonReleaseAction(private val button: ButtonModel, private val index: Int) : MNAction {
    override fun runThrows() {
        button.markIdle()
    }
}
