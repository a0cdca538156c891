package com.syrino.android.features.onboarding.external.screens.user.profile

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.avatar.ProfilePhotoClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * Onboarding step after sign-up: the new member takes a profile photo or goes on without one. The
 * photo is kept with the credentials and saved when they go on.
 */
class ExternalProfilePhotoFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    lateinit var avatar: ImageView
    val addDeleteButton = ButtonModel()
    var footerModel: ExternalOnboardingFooterModel? = null

    override fun onBuild()
    {
        text(R.string.onboarding_profile_photo, 22f)
        avatar = add(ImageView(fragment.viewContext))
        component(ButtonComponent(addDeleteButton.setOnClickHandler { ProfilePhotoClickConsumer(this, 3).accept(it) }))
        footerModel = ExternalOnboardingFooterModel().also { footer ->
            footer.nextButton.setOnClickHandler { ProfilePhotoClickConsumer(this, 1).accept(it) }
            component(ButtonComponent(footer.nextButton))
        }
        button(R.string.onboarding_manage_account) { ProfilePhotoClickConsumer(this, 2).accept(it) }
        val hasPhoto = ExternalOnboarding.userCredentials.hasAvatarBitmap()
        refreshAvatar(avatar, addDeleteButton)
        updateAddDeleteProfilePhotoButtonText(addDeleteButton, !hasPhoto)
        footerModel?.apply { if (hasPhoto) setNextButtonAsNext() else setNextButtonAsSkip() }
    }

    /** Opens the camera; the photo taken goes to the credentials, and [listener] runs after. */
    fun launchProfilePhotoCamera(forUser: Boolean, listener: OnDialogDismissListener) = takePhoto(fragment, forUser, listener)

    /** Shows the photo taken, and the button that deletes it. */
    fun refreshAvatar(avatar: ImageView, button: ButtonModel)
    {
        ExternalOnboarding.userCredentials.avatarBitmap?.let(avatar::setImageBitmap) ?: resetAvatar(avatar)
        button.markDirty()
    }

    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, add: Boolean) = setAddDeleteText(button, add)

    companion object
    {
        /** Labels the photo button Add photo when [add], else Delete photo. */
        fun setAddDeleteText(button: ButtonModel, add: Boolean) =
            button.setButtonText(MNString.fromStringRes(if (add) R.string.onboarding_add_photo else R.string.onboarding_delete_photo))

        @JvmStatic
        fun resetAvatar(avatar: ImageView) = avatar.setImageResource(R.drawable.greyed_default_avatar)

        /**
         * Takes a photo with the device's camera app, started from the activity of [fragment]. The
         * photo becomes the current member's new avatar when [forUser], else the onboarding
         * credentials'; [listener] runs once a photo is in.
         */
        fun takePhoto(fragment: MBFragment, forUser: Boolean, listener: OnDialogDismissListener)
        {
            val registry = fragment.requireActivity().activityResultRegistry
            lateinit var launcher: ActivityResultLauncher<Void?>
            launcher = registry.register("profile_photo_" + IdFactory.generateActivityResultRequestCode(), ActivityResultContracts.TakePicturePreview()) { photo: Bitmap? ->
                launcher.unregister()
                if (photo == null) return@register
                if (forUser) User.current().newAvatar = photo else ExternalOnboarding.userCredentials.avatarBitmap = photo
                listener.onDismiss(null)
            }
            // With the camera declared, its app starts only once the member allows it.
            DevicePermissionHandler.handlePermission({ if (it) launcher.launch(null) else launcher.unregister() }, DevicePermissionHandler.Permission.CAMERA)
        }
    }
}
