/*
 * Drives leaving a space in two steps by mode: mode 0 marks the button busy and calls leave on the
 * fragment's space with a mode-1 copy of itself and a ButtonResetCallback, and any other mode
 * returns the button to idle and navigates back to the network root.
 */
package app.dispatch2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable
import kotlinx.coroutines.launch

class SpaceLeaveAction(
    private val buttonModel: LegacyButtonModel,
    private val fragment: SpaceManagementFragment,
    private val mode: Int = 0
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                buttonModel.markBusy()
                fragment.getSpace().leave(
                    fragment,
                    SpaceLeaveAction(buttonModel, fragment, mode = 1),
                    ButtonResetCallback(buttonModel, mode = 1),
                )
            }
            else -> {
                buttonModel.markIdle()
                // The send runs in a coroutine on the fragment's lifecycleScope, so it is
                // cancelled if that lifecycle is destroyed first.
                fragment.lifecycleScope.launch {
                    fragment.navigationBus.send(PopToNetworkRoot())
                }
            }
        }
    }
}
