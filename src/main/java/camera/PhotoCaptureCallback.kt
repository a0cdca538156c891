package camera

import app.avatar.ButtonReleaseAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import profile.ProfileErrorCallback
import android.content.Intent

/**
 * Runs once the camera has taken the member's new avatar on the account screen ([index] 3): shows
 * it and saves it, the [button] busy until the save is done.
 */
class PhotoCaptureCallback(
    private val model: ExternalAccountManagementFragmentModel,
    private val button: ButtonModel,
    private val index: Int
) : OnDialogDismissListener {
    override fun onDismiss(result: Intent?) {
        model.avatarModel.show()
        button.markBusy()
        User.current().commitChanges(model.fragment, MNAction {
            // The screen shows the photo the server now keeps, not the one it was built with.
            model.avatarModel.setImageUrl(User.current().avatarUrl)
            ButtonReleaseAction(button, 0).run()
        }, ProfileErrorCallback(button, 5))
        model.updateAddDeleteProfilePhotoButtonText(button, false)
    }
}
