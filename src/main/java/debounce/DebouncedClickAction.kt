package debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import profile.ProfileErrorCallback

/**
 * The photo step's Next ([index] 27): a photo taken is saved as the member's avatar first, the
 * [button] busy meanwhile; without one the member just goes on.
 */
class DebouncedClickAction(
    private val model: ExternalProfilePhotoFragmentModel,
    private val button: ButtonModel,
    private val index: Int
) : MNAction {
    override fun runThrows() {
        val photo = ExternalOnboarding.userCredentials.avatarBitmap ?: return model.goForward()
        val user = User.current()
        user.newAvatar = photo
        button.markBusy()
        user.commitChanges(model.fragment, MNAction {
            button.markIdle()
            model.goForward()
        }, ProfileErrorCallback(button, 5))
    }
}
