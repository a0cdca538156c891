package actions

import android.content.Context
import android.widget.Toast

/** A preview's text gesture handler: toasts the gesture (even [kind]s are taps, odd ones long presses). */
class ClickAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() =
        Toast.makeText(context, if (kind % 2 == 0) "Clicked" else "Long clicked", Toast.LENGTH_SHORT).show()
}
