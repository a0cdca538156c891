/*
 * Builds the onboarding screen where a member manages their profile photo. It shows the current
 * member's avatar, or hides it while the avatar is the default one. Below the avatar is one button
 * whose label and clicks depend on whether the avatar is the default. Opening the camera and
 * setting the label are both handed to the companion of ExternalProfilePhotoFragmentModel.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import app.avatar.AvatarToggleAction
import camera.PhotoCaptureCallback
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel

/** Managing the account while onboarding: the member's profile photo, taken anew or deleted. */
class ExternalAccountManagementFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    /**
     * The avatar image; onBuild either hides it or points it at the member's avatar URL.
     */
    val avatarModel = ImageModel()

    override fun onBuild()
    {
        text(R.string.onboarding_manage_account, 22f)
        val user = User.current()
        // A default avatar is hidden outright, with no placeholder in its place.
        if (user.isDefaultAvatar) avatarModel.gone() else avatarModel.setImageUrl(user.avatarUrl)
        component(ImageComponent(avatarModel))
        val button = ButtonModel()
        // The add flag is isDefaultAvatar: a member with the default avatar sees Add photo, anyone
        // else sees Delete photo.
        updateAddDeleteProfilePhotoButtonText(button, user.isDefaultAvatar)
        // One toggle is created per build and captured by the click handler, so every click runs
        // that same instance.
        val toggle = AvatarToggleAction(this, button, fragment)
        component(ButtonComponent(button.setOnClickHandler { toggle() }))
    }

    /** Opens the camera; the photo taken becomes the member's new avatar, and [callback] saves it. */
    fun launchProfilePhotoCamera(forUser: Boolean, callback: PhotoCaptureCallback) =
        ExternalProfilePhotoFragmentModel.takePhoto(fragment, forUser, callback)

    /**
     * Passes straight to setAddDeleteText: true gives the add-photo string, false the delete-photo
     * string.
     */
    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, add: Boolean) =
        ExternalProfilePhotoFragmentModel.setAddDeleteText(button, add)
}
