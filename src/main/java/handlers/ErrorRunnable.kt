package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.utils.DialogUtil

/** Shows [error]'s message; posted to the UI thread by callers that may run off it. */
class ErrorRunnable(private val error: Throwable) : MNAction
{
    override fun runThrows() = DialogUtil.showError(error.message)
}
