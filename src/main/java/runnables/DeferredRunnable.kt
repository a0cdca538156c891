package runnables

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.ui.components.TruncatableHtmlComposite

/** Work put off to the UI thread for [target]; kind 12 fits a truncatable text to its laid-out width, kind 10 scrolls a legacy chat to its latest message. */
class DeferredRunnable(private val target: Any, private val kind: Int) : MNAction
{
    override fun runThrows()
    {
        if (kind == 10) (target as LegacyBaseConversationDetailFragment).run { recycler.recycler.smoothScrollToPosition(conversation.count) }
        else (target as TruncatableHtmlComposite).truncateHeight()
    }
}
