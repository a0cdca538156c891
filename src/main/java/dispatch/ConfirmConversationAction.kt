package dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable

/**
 * Puts [placeholder] up as the main screen of [container] once the placeholder flow lets it (the
 * member has nothing to show there yet). [kind] is the case its caller picks: 8, the placeholder.
 */
class ConfirmConversationAction(
    private val container: MainContainerFragment,
    private val placeholder: PlaceholderFragment,
    private val kind: Int
) : MNAction, Serializable
{
    override fun runThrows()
    {
        container.showFragment(placeholder)
    }
}
