package app.navigation.callbacks

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.screens.PlaceholderFragment
import dispatch.ConfirmConversationAction

/**
 * Suspend callback that passes the [PlaceholderFragment] on to the container when the
 * received flag is set.
 */
class ShowPlaceholderSuspendLambda(
    private val container: MainContainerFragment,
    private val activity: MainActivity,
    private val placeholder: PlaceholderFragment
)
{
    /**
     * A false flag does nothing, so the placeholder flow runs only when it is needed.
     */
    suspend operator fun invoke(userNeedsPlaceholder: Boolean)
    {
        if (userNeedsPlaceholder)
        {
            // The action is built with kind 8 and receives the same container and placeholder.
            val confirmAction = ConfirmConversationAction(container, placeholder, 8)
            container.handlePlaceholderFlow(activity, true, confirmAction)
        }
    }
}
