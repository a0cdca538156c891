package helpers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** Text colouring the text components share: one colour for dark mode, one for light. */
object ArgumentsMapHelper {

    /** Colours [view] with [dark] or [light] by the current mode; the result chains on to the view. */
    @JvmStatic
    fun applyColors(dark: MNColor, light: MNColor, view: CustomTextView, component: BaseComponent<*, *>): Colored {
        view.setTextColor(ifDarkLight(dark, light).get(component.viewContext))
        return Colored(view)
    }

    /** Hands [value] to [consumer]; a missing [consumer] or [checked] value fails by its name. */
    @JvmStatic
    fun <T> checkedAccept(consumer: MNConsumer<T>?, consumerName: String, checked: Any?, checkedName: String, value: T) {
        requireNotNull(consumer) { consumerName }
        requireNotNull(checked) { checkedName }
        consumer.accept(value)
    }

    class Colored(val bodyTextview: CustomTextView)
}
