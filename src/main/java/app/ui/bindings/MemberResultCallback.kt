/*
 * Handles a failed unblock of one member: a warning with the member's id and the error's message
 * goes to the log, then the same error is shown in a dialog.
 */
package app.ui.bindings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** [kind] 8: unblocking [person] failed; the member is told why. */
class MemberResultCallback(val person: PersonThinData, val kind: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(value: CommandError)
    {
        Timber.w("Could not unblock member %d: %s", person.id, value.message)
        DialogUtil.showError(value)
    }
}
