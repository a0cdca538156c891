package com.syrino.android.presenters.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.IdFactory

/** Asks the member for a device permission the app does not hold yet. */
object DevicePermissionHandler
{
    enum class Permission(val manifestName: String)
    {
        CAMERA(Manifest.permission.CAMERA),
        CONTACTS(Manifest.permission.READ_CONTACTS),
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    }

    /** Hands [onResult] whether [permission] is held: at once when it is, else once the member answers. */
    @JvmStatic
    fun handlePermission(onResult: MNConsumer<in Boolean>, permission: Permission)
    {
        val activity = MBApplication.mainActivity
        if (ContextCompat.checkSelfPermission(activity, permission.manifestName) == PackageManager.PERMISSION_GRANTED)
            return onResult.accept(true)
        // Registered without a lifecycle (the asking screen may already be started); dropped on the answer.
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register(
            "permission_" + IdFactory.generateActivityResultRequestCode(),
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher.unregister()
            onResult.accept(granted)
        }
        launcher.launch(permission.manifestName)
    }
}
