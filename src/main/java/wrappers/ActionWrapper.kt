package wrappers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

/** An [MNAction] handed on as a plain function, for callers that take `() -> Unit`. */
class ActionWrapper(val mode: Int, val action: MNAction?) : () -> Unit
{
    override fun invoke() {
        MNCallback.safeInvoke(action)
    }
}
