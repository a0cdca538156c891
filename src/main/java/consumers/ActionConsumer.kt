package consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/** A success callback that only goes on with [action], whatever value it is given (selector 3). */
class ActionConsumer(val selector: Int, val action: MNAction) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(o: Any?) = action.run()
}
