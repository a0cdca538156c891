/*
 * Toggles the current user's profile photo when run as a no-argument function. With the default
 * avatar it opens the profile-photo camera. Otherwise it hides the avatar view, clears the avatar,
 * commits the change, updates the add/delete button text and marks the button dirty.
 */
package app.avatar

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import profile.ProfileErrorCallback
import camera.PhotoCaptureCallback

class AvatarToggleAction(
    private val accountModel: ExternalAccountManagementFragmentModel,
    private val buttonModel: ButtonModel,
    private val subscriptionHandler: SubscriptionHandler
) : () -> Unit {
    override fun invoke() {
        val user = User.current()
        if (user.isDefaultAvatar) {
            accountModel.launchProfilePhotoCamera(
                true,
                PhotoCaptureCallback(accountModel, buttonModel, 3)
            )
        } else {
            accountModel.avatarModel.gone()
            val user = User.current()
            user.clearAvatar()
            buttonModel.markBusy()
            // markBusy runs before the commit starts. ButtonReleaseAction and ProfileErrorCallback
            // both receive the same button, so either completion path can act on it.
            user.commitChanges(
                subscriptionHandler,
                ButtonReleaseAction(buttonModel, 0),
                ProfileErrorCallback(buttonModel, 5)
            )

            accountModel.updateAddDeleteProfilePhotoButtonText(buttonModel, true)
            buttonModel.markDirty()
        }
    }
}
