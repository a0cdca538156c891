/*
 * Refreshes the external profile-photo screen when the camera dialog is dismissed, ignoring the
 * intent passed in. Each index redraws the avatar together with the add/delete button. It then
 * sets the button text with false, the opposite of the true passed after the photo is cleared in
 * ProfilePhotoClickConsumer. Finally it switches the footer's button to Next and marks the footer
 * dirty.
 */
package app.avatar

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel

class ProfilePhotoDismissListener(
    private val photoModel: ExternalProfilePhotoFragmentModel,
    private val index: Int
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // Both variants refresh the avatar and footer the same way.
        when (index) {
            0 -> {
                val avatar = photoModel.avatar
                val addDeleteButton = photoModel.addDeleteButton
                photoModel.refreshAvatar(avatar, addDeleteButton)
                photoModel.updateAddDeleteProfilePhotoButtonText(addDeleteButton, false)
                // footerModel is nullable, and when it is null the footer is left untouched while
                // the avatar and button are still refreshed.
                photoModel.footerModel?.apply { setNextButtonAsNext() }
                photoModel.footerModel?.markDirty()
            }
            else -> {
                val avatar = photoModel.avatar
                val addDeleteButton = photoModel.addDeleteButton
                photoModel.refreshAvatar(avatar, addDeleteButton)
                photoModel.updateAddDeleteProfilePhotoButtonText(addDeleteButton, false)
                photoModel.footerModel?.apply { setNextButtonAsNext() }
                photoModel.footerModel?.markDirty()
            }
        }
    }
}
