/*
 * Runs one of several callback actions, chosen by the integer kind fixed at construction, on the
 * value handed to acceptThrows. Kind 0 logs a command error's status to the server, 8 adds a live
 * space to the current network's online list, 14 and 25 show dialogs, and any kind outside 0 to 28
 * opens an invite screen. Each branch casts the value to the type it expects, so a caller must
 * pair each kind with the matching payload or the cast throws ClassCastException. Its only own
 * state is kind, and the class is Serializable.
 */
package app.live.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// One consumer class serving several callbacks; kind selects the branch.
// Most branches only check the type of the value they receive.
class CallbackConsumer constructor(val kind: Int) : MNConsumer<Any>, Serializable {

    /**
     * The branch is picked by kind alone; the entity's runtime type only decides whether the
     * chosen branch's cast succeeds.
     */
    override fun acceptThrows(entity: Any) {
        when (kind) {
            0 -> {
                val broadcast = entity as CommandError
                // Sends the error's status to the server log under the
                // unexpected-livestream-response label; nothing is shown to the user.
                Log.toServer(Log.Label.UNEXPECTED_LIVESTREAM_LOG_RESPONSE,
                    "Error code: ${broadcast.status}")
            }
            1 -> entity as CommandError
            2 -> entity as CommandError
            3 -> entity as CommandError
            4 -> entity as CommandError
            5 -> entity as CommandError
            6 -> entity as Double
            7 -> entity as Double
            8 -> {
                val space = entity as LiveSpace
                // The space joins the current network's online list first, then a property change
                // with id 2 is signalled on that same space.
                Network.current().onlineLiveSpaces.dynamicAdd(space)
                space.notifyPropertyChanged(2)
            }
            9 ->{
                val data = entity as ChimeMeetingData
            }

            10 -> {
                val error = entity as CommandError
            }
            11 -> {
                val error = entity as CommandError
            }

            12 -> {
                val data = entity as ChimeMeetingData
            }
            13 -> {
                val error = entity as CommandError
            }

            14 -> {
                val recordButtonModel = entity as CheckBoxModel
                // Shows the live recording tooltip as an info dialog, whatever the state of the
                // checkbox passed in.
                DialogUtil.showInfo(R.string.live_recording_tooltip)
            }
            15 -> {
                val data = entity as ChimeMeetingData
            }
            16 -> {
                val error = entity as CommandError
            }
            17 -> {
                val error = entity as CommandError
            }

            18 -> {
                val data = entity as ChimeMeetingData
            }

            19 -> {
                entity as Boolean
            }

            20 -> {
                val data = entity as ChimeMeetingData
            }
            21 -> {
                val error = entity as CommandError
            }
            22 -> {
                val error = entity as CommandError
            }

            23 -> {
                val data = entity as ChimeMeetingData
            }

            24 -> {
                entity as Boolean
            }
            25 -> {
                // Passes the error directly to DialogUtil to be shown as an error dialog.
                DialogUtil.showError(entity as CommandError)
            }

            26 -> {
                val error = entity as CommandError
            }

            27 -> {
                val progressData = entity as VideoProgressData
            }
            
            28 -> {
                val error = entity as CommandError
            }

            else -> {
                // Reached for every kind outside 0 to 28, negatives included. The entity must
                // still be an IconGutterModel, while the invite screen is built only from the
                // current network's id.
                entity as IconGutterModel
                InviteFragment.createForSpace(Network.current().id).show()
            }
        }
    }
}
