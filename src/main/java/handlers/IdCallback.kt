package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/** The failure of a request about the space [id] (a green room left, kind 8): logged and shown. */
class IdCallback(private val id: Long, private val kind: Int) : MNConsumer<CommandError>
{
    override fun acceptThrows(value: CommandError)
    {
        Timber.w("Request $kind for space $id failed: ${value.message}")
        DialogUtil.showError(value)
    }
}
