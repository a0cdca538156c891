package runnables

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.TruncatableHtmlComposite

/** Work put off to the UI thread for [target]; kind 12 fits a truncatable text to its laid-out width. */
class DeferredRunnable(private val target: Any, private val kind: Int) : MNAction
{
    override fun runThrows()
    {
        (target as TruncatableHtmlComposite).truncateHeight()
    }
}
