package consumers

import com.syrino.android.app.callbacks.MNConsumer

/** Takes a value and does nothing with it (an outcome the caller chose to ignore); [id] names the call site. */
class NoOpConsumer(private val id: Int) : MNConsumer<Any?>
{
    override fun acceptThrows(value: Any?) = Unit
}
