/*
 * Runs a NavigationCommand's follow-up chosen by actionId. Id 0 closes the loading dialog only if
 * the command showed one, then runs its action. Every other id, 1 through 4 included, passes a
 * generic CommandError to the command's onError consumer.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class CommandRunnable(val command: NavigationCommand, val actionId: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                if (command.showLoading) {
                    LoadingDialog.close()
                }

                command.action.run()
            }
            1, 2, 3, 4 -> command.onError.accept(CommandError.genericError())
            else -> command.onError.accept(CommandError.genericError())
        }
    }
}
