/*
 * Handles ready-to-go checkbox events by storing the inverse of the checkbox's current checked
 * state in the broadcast. Kind 0 sets member notification, any other kind sets recording, and both
 * branches return true.
 */
package live.broadcast

import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.ui.components.CheckBoxModel

class ReadyToGoCheckBoxResponder(
    val fragment: ReadyToGoCreatorFragment,
    val checkBox: CheckBoxModel,
    val kind: Int,

    ) : MNResponder<Any?, Any?> {
    override fun respond(item: Any?): Any? = when (kind) {
        0 -> {
            item as CheckBoxModel
            fragment.broadcast.shouldNotifyMembers = !checkBox.isChecked
            true
        }

        else ->  {
            item as CheckBoxModel
            fragment.broadcast.shouldRecord = !checkBox.isChecked
            true
        }

    }


}
