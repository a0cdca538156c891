package buttons

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Frees a button that was made busy while its request ran. Callers run it as the request's
 * completion action or hand it the request's outcome (not looked at); [mode] tells the callers
 * apart.
 */
class ButtonIdleConsumer(private val model: LegacyButtonModel, private val mode: Int) : MNConsumer<Any?>, MNAction, Serializable
{
    override fun acceptThrows(value: Any?) = runThrows()

    override fun runThrows()
    {
        model.markIdle()
    }
}
