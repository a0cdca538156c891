package profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil

/** A failed profile save ([index] 5): drops the change that failed, gives the [button] back and shows the error. */
class ProfileErrorCallback(private val button: ButtonModel, private val index: Int) : MNConsumer<CommandError> {
    override fun acceptThrows(value: CommandError) {
        // Not kept to go with a later save.
        User.current().clearChanges()
        button.markIdle()
        DialogUtil.showError(value)
    }
}
