package retry

import com.syrino.android.app.callbacks.MNAction

/** The retry button of a retry dialog (selector 1): runs the action that tries again. */
class RetryCallback(val selector: Int, val action: MNAction) : MNAction
{
    override fun runThrows() = action.run()
}
