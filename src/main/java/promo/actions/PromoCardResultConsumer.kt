/*
 * Handles the outcome of joining a space or of its about screen, with the step fixed at
 * construction. Step 0 takes the joined user's data, step 1 takes an error, and any other step
 * takes an Intent. PromoCardJoinAction builds step 0 for joinFlexSpace and steps 1 and 2 for
 * showSpaceAbout.
 */
package promo.actions

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.chat.ChatActionRunner
import java.io.Serializable

class PromoCardResultConsumer(
    val component: PromoCardComponent,
    val step: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (step) {
            // After a successful join, the member's record is the one answered (so the card now
            // offers to open the space), and navigation into the joined space follows.
            0 -> {
                val userData = o as UserData
                // The current user's record is updated only when the ids match; on a mismatch the
                // update is skipped, but the card is still marked dirty and navigation still
                // happens.
                User.current().let { if (it.id == userData.id) it.update(userData) }
                component.model.markDirty()
                sendNavigationCommand(
                    NavigateToSpace(
                        component.model.flexSpace.id,
                        path = ChatActionRunner(26),
                        completion = FragmentCallbackConsumer(10)
                    ))
            }
            1 -> {
                val error = o as CommandError
                // Takes away the left-button spinner that PromoCardJoinAction step 1 showed, then
                // shows the error.
                component.views().leftButton.showSpinner(false)
                DialogUtil.showError(error)
            }
            else -> {
                // Any step other than 0 and 1 expects an Intent and only marks the model dirty.
                val intent = o as Intent
                component.model.markDirty()
            }
        }
    }
}
