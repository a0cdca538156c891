package app.dispatch2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** A request of a busy button failed: the button is freed; mode 1 also shows the error. */
class ButtonResetCallback(private val model: LegacyButtonModel, private val mode: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(value: CommandError)
    {
        model.markIdle()
        if (mode == 1) DialogUtil.showError(value)
    }
}
