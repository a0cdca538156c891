package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable

/** A profile button's tap, handed with the [button] to [handler]; [kind] 13 is the edit button. */
class ProfileButtonClickCallback(val handler: MNConsumer<Any?>, val button: LegacyButtonComponent, val kind: Int) : MNConsumer<LegacyButtonComponent>, Serializable
{
    override fun acceptThrows(value: LegacyButtonComponent) = handler.accept(button)
}
