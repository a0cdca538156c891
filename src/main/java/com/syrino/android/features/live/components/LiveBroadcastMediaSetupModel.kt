/*
 * Holds a setup screen's camera list and media switches. Every state property has a private
 * setter, so it changes only through this class. The set* methods seed a value and return the
 * model for chaining, without calling any handler. onSelectCamera and the toggle* methods store
 * the new value and then call the matching handler. Handlers are registered with the setOn*Handler
 * methods, and a change made before registration is stored but not reported.
 */
package com.syrino.android.features.live.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The media choices of a ready-to-go screen: camera, mirroring, background blur and voice
 * isolation. The setters seed a choice; the toggles are the member's changes and tell the handlers.
 */
class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>() {
    var availableCameras: List<MediaDevice> = emptyList()
        private set
    var selectedCamera: MediaDevice? = null
        private set
    var isCameraMirrored = false
        private set
    var isBlurBackground = false
        private set
    var isVoiceIsolation = false
        private set

    /**
     * Null until registered; while null, a change is kept silently.
     */
    private var onCameraSelected: MNConsumer<MediaDevice?>? = null
    private var onCameraMirrorChanged: MNConsumer<Boolean>? = null
    private var onBlurBackgroundChanged: MNConsumer<Boolean>? = null
    private var onVoiceIsolationChanged: MNConsumer<Boolean>? = null

    /**
     * Checked on every read, not cached, so a permission granted after the model was built shows
     * at once.
     */
    val hasAudioPermission: Boolean
        get() = ContextCompat.checkSelfPermission(MBApplication.context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** The camera the member picked from the list. */
    val onSelectCamera = MNConsumer<MediaDevice?> { camera ->
        selectedCamera = camera
        // The field is set before the handler runs, so a handler reading selectedCamera sees the
        // new pick; null is a valid pick.
        onCameraSelected?.accept(camera)
    }

    /**
     * Replaces the list without checking that selectedCamera is still in it.
     */
    fun setAvailableCameras(cameras: List<MediaDevice>) = apply { availableCameras = cameras }

    fun setSelectedCamera(camera: MediaDevice?) = apply { selectedCamera = camera }

    fun setCameraMirrored(mirrored: Boolean) = apply { isCameraMirrored = mirrored }

    fun setBlurBackground(enabled: Boolean) = apply { isBlurBackground = enabled }

    fun setVoiceIsolation(enabled: Boolean) = apply { isVoiceIsolation = enabled }

    /**
     * No comparison with the old value: the handler runs even when the switch is set to what it
     * already was.
     */
    fun toggleCameraMirrored(mirrored: Boolean) {
        isCameraMirrored = mirrored
        onCameraMirrorChanged?.accept(mirrored)
    }

    fun toggleBlurBackground(enabled: Boolean) {
        isBlurBackground = enabled
        onBlurBackgroundChanged?.accept(enabled)
    }

    fun toggleVoiceIsolation(enabled: Boolean) {
        isVoiceIsolation = enabled
        onVoiceIsolationChanged?.accept(enabled)
    }

    fun setOnCameraSelectedHandler(handler: MNConsumer<MediaDevice?>) = apply { onCameraSelected = handler }

    fun setOnCameraMirrorChangedHandler(handler: MNConsumer<Boolean>) = apply { onCameraMirrorChanged = handler }

    fun setOnBlurBackgroundChangedHandler(handler: MNConsumer<Boolean>) = apply { onBlurBackgroundChanged = handler }

    fun setOnVoiceIsolationChangedHandler(handler: MNConsumer<Boolean>) = apply { onVoiceIsolationChanged = handler }
}
