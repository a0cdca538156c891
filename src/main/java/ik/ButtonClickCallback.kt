package ik

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import java.io.Serializable

/**
 * The end of a sign-out started from a button ([kind] 2 settings, 10 deleting the account): the
 * [button] is no longer busy.
 */
class ButtonClickCallback(val button: ButtonModel, val kind: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        button.markIdle()
    }
}
