/*
 * Adapts a two-argument callback by casting its arguments by mode: mode 0 passes a TextComponent
 * and LinkInfo through MNCallback.safeInvoke, and any other mode calls the callback directly with
 * an Int and a BaseComponent, with nulls allowed by the casts.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

class LinkClickConsumer(
    private val mode: Int,
    private val callback: MNBiConsumer<Any?, Any?>,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun acceptThrows(a: Any?, b: Any?) {
        when (mode) {
            0 -> MNCallback.safeInvoke(callback, a as TextComponent?, b as LinkInfo?)
            else -> callback.accept(a as Int?, b as BaseComponent<*, *>?)
        }
    }
}
