/*
 * Applies changes from the media setup panel to the invitee's preview, with kind choosing the
 * setting. Kind 0 switches the capture device, 1 mirrors the preview video, 2 updates background
 * blur and any other kind toggles the microphone meter. Each kind expects a matching model, a
 * MediaDevice or a Boolean, and throws ClassCastException otherwise.
 */
package live.broadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import java.io.Serializable

class ReadyToGoInviteeMediaConsumer : MNConsumer<Any>, Serializable {
    private val fragment: ReadyToGoInviteeFragment
    private val kind: Int
    constructor(fragment: ReadyToGoInviteeFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun acceptThrows(model: Any) {
        when (kind) {
            0 -> {
                val device = model as MediaDevice
                fragment.cameraCaptureSource.device = device
            }
            1 -> {
                // The Boolean sets the mirror flag directly on the speaker view's video.
                val isMirrored = model as Boolean
                (fragment.cameraPreviewComponent.wrappedView as LiveSpeakerView).video.mirror = isMirrored
            }
            2 -> {
                val voiceFocus = model as Boolean
                fragment.updateBackgroundBlur(voiceFocus)
            }
            else -> {
                val isReady = model as Boolean
                val mediaSetupComposite = fragment.mediaSetupComponent
                // True turns the microphone meter on and false turns it off.
                mediaSetupComposite.enableMicMeter(isReady)
            }
        }
    }
}
