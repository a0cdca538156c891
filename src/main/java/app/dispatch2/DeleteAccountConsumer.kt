/*
 * Handles the delete-account screen's callbacks, chosen by caseIndex. Index 0 reacts to a checkbox
 * change by recomputing whether the delete button is enabled. Any other index takes the delete
 * button, marks it busy and asks NetworkPresenter to delete the account for the current network's
 * id.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.CheckBoxModel
import profile.ProfileErrorCallback
import app.actions.SwitchAction
import java.io.Serializable

class DeleteAccountConsumer(
    val fragment: SettingsDeleteAccountFragment,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast only checks the value's type, and the checkbox states are read from the
                // fragment. Example: confirm checked, Apple subscriber, second box unchecked gives
                // enabled = false.
                val model = value as CheckBoxModel
                // Enabled only once deletion is confirmed and, for Apple subscribers, the second box is checked too
                val enabled = !(!fragment.confirmCheckBox.model.isChecked ||
                    User.current().hasActiveAppleSubscription && !fragment.appleSubscriptionCheckBox.model.isChecked)
                (fragment.deleteAccountButtonComponent.model as ButtonModel).markEnabled(enabled)
            }
            else -> {
                val model = value as ButtonModel
                run {
                    // The button is marked busy before the request is sent, and the same model
                    // goes to both the success and error callbacks.
                    model.markBusy()
                    NetworkPresenter.deleteAccount(
                        fragment,
                        Network.current().id,
                        SwitchAction(fragment, model, 18),
                        ProfileErrorCallback(model, 9),
                    )
                }
            }
        }
    }
}
