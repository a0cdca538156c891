/*
 * Drives joining a live broadcast as a speaker from the invitee's ready-to-go screen, with three
 * roles picked by kind. Kind 0 handles the join tap. It stops camera capture, may save the media
 * preferences, marks the button busy and calls joinAsSpeaker with two new instances of this class
 * as callbacks. Kind 1 receives the CommandError from a failed join and kind 2 the
 * ChimeMeetingData from a successful one, and both return the button to idle.
 */
package live.broadcast

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class ReadyToGoInviteeJoinConsumer : MNConsumer<Any>, Serializable {
    private val fragment: ReadyToGoInviteeFragment
    /**
     * Passed unchanged to the callback instances; the !! uses below throw NullPointerException if
     * it is null.
     */
    private val button: LegacyButtonModel?
    private val kind: Int
    constructor(fragment: ReadyToGoInviteeFragment, button: LegacyButtonModel?, kind: Int) {
        this.fragment = fragment
        this.button = button
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun acceptThrows(model: Any) {
        when (kind){
            0 -> {
                model as LegacyButtonModel

                // Built before the preferences are saved, but used only as the failure callback of
                // joinAsSpeaker.
                val errorCallback = ReadyToGoInviteeJoinConsumer(fragment, button, 1)
                // Capture is stopped before the join request starts, whatever its outcome.
                fragment.cameraCaptureSource.stop()

                // Remember the chosen media settings for the next session
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    val cameraPreviewEnabelKey = SharedPrefsConfig.liveCameraPreviewEnabledKey
                    SharedPrefUtil.putBoolean(
                        cameraPreviewEnabelKey,
                        (fragment.cameraPreviewComponent.wrappedView as LiveSpeakerView).isCameraEnabled
                    )

                    val microphonePreviewEnabledKey =
                        SharedPrefsConfig.liveMicrophonePreviewEnabledKey
                    SharedPrefUtil.putBoolean(
                        microphonePreviewEnabledKey,
                        fragment.mediaSetupComponent.isMicMeterActive()
                    )

                    // Voice focus and blur are written to the broadcast model as well as stored,
                    // while the camera and microphone states are only stored.
                    fragment.liveBroadcastModel.isVoiceFocusEnabled = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation
                    val voiceFocusEnabledKey =
                        SharedPrefsConfig.liveVoiceFocusEnabledKey
                    SharedPrefUtil.putBoolean(
                        voiceFocusEnabledKey,
                        (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation
                    )

                    fragment.liveBroadcastModel.isBackgroundBlurEnabled = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground
                    val backgroundBlurEnabledKey = SharedPrefsConfig.liveBackgroundBlurEnabledKey
                    SharedPrefUtil.putBoolean(
                        backgroundBlurEnabledKey,
                        (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground
                    )
                }


                // Busy is set only after the preferences are written; the error and success paths
                // below set it back to idle.
                button!!.markBusy()
                val success = ReadyToGoInviteeJoinConsumer(fragment, button, 2)
                fragment.liveBroadcastModel.joinAsSpeaker(fragment,success,errorCallback)
            }
            1 -> {
                model as CommandError

                val callback = fragment.onError
                callback.accept(model)
                // The error reaches onError before the button is re-enabled.
                button!!.markIdle()
            }
            else -> {
                model as ChimeMeetingData

                // The device and effect choices from the setup panel are copied onto the broadcast
                // model before onSuccess runs, so the receiver of the meeting data sees them.
                fragment.liveBroadcastModel.availableCameras = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).availableCameras
                fragment.liveBroadcastModel.selectedCamera = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).selectedCamera
                fragment.liveBroadcastModel.isCameraMirrored = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isCameraMirrored
                fragment.liveBroadcastModel.isBackgroundBlurEnabled = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isBlurBackground
                fragment.liveBroadcastModel.isVoiceFocusEnabled = (fragment.mediaSetupComponent.model as LiveBroadcastMediaSetupModel).isVoiceIsolation

                // The meeting data goes to the success callback first; the screen then closes (a
                // back press would go back beneath the popup sheet this screen is shown in).
                val callback = fragment.onSuccess
                callback.accept(model)
                button!!.markIdle()
                fragment.dismiss()
            }
        }
    }
}
