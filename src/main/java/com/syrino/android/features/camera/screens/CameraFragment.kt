package com.syrino.android.features.camera.screens

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.actions4.ActionDispatcher
import app.navigation.callbacks.DispatchConsumer
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * Takes a new avatar for the signed-in member with the device's camera and saves it to the
 * profile at once, alone; once saved (ActionDispatcher 27), or when the photo is not taken (28), the
 * screen goes. A failed save shows its error (DispatchConsumer 25).
 */
class CameraFragment : MBFragment()
{
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo == null) return@registerForActivityResult ActionDispatcher(28).run()
        LoadingDialog.show()
        User.current().commitAvatar(this, photo, ActionDispatcher(27), DispatchConsumer(25))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) takePhoto.launch(null)
    }

    fun handleBackPress() = goBack()

    companion object
    {
        /** The camera for a member who already has an account, opened from chat or from the profile. */
        @JvmStatic
        fun createForExistingUser(fromChat: Boolean) = CameraFragment()
    }
}
