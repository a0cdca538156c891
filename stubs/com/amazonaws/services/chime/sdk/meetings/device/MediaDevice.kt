/*
 * Stand-in for the Amazon Chime SDK's media devices (com.amazonaws.services.chime.sdk.meetings.device),
 * which the registry does not serve: cameras are read from the platform's CameraManager, as the SDK does.
 */
package com.amazonaws.services.chime.sdk.meetings.device

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import java.io.Serializable

enum class MediaDeviceType { AUDIO_BLUETOOTH, AUDIO_WIRED_HEADSET, AUDIO_BUILTIN_SPEAKER, AUDIO_HANDSET, VIDEO_FRONT_CAMERA, VIDEO_BACK_CAMERA, VIDEO_EXTERNAL_CAMERA, OTHER }

// Serializable here (unlike the SDK's) because the app keeps the chosen camera in a screen argument.
data class MediaDevice(val label: String, val type: MediaDeviceType, val id: String? = null) : Serializable {
    companion object {
        /** The device's cameras, labelled by the way they face. */
        @JvmStatic
        fun listVideoDevices(cameraManager: CameraManager): List<MediaDevice> = cameraManager.cameraIdList.map { id ->
            val type = when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                else -> MediaDeviceType.VIDEO_EXTERNAL_CAMERA
            }
            MediaDevice(if (type == MediaDeviceType.VIDEO_FRONT_CAMERA) "Front camera" else "Back camera", type, id)
        }
    }
}
