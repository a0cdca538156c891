/*
 * Handles the ready-to-go button press and the outcome of starting the broadcast, with kind
 * choosing the role: 0 for the press, 1 for the error path and any other value for success. When
 * the speaker configuration revamp flag is on, the press copies the media and checkbox choices
 * into the broadcast and shared preferences. It then marks the button busy and starts the
 * broadcast, passing two new instances of this class as the success and error callbacks. Those
 * instances hand the result to the fragment and set the button back to idle.
 */
package live.broadcast

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

class ReadyToGoButtonConsumer(
    val fragment: ReadyToGoCreatorFragment,
    val button: LegacyButtonModel,
    val kind: Int,

    ) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(item: Any?) {
        when (kind) {
            0 -> {
                item as LegacyButtonModel
                // The camera capture source is stopped only when the flag is on. Otherwise the
                // stored preferences and broadcast settings are left unchanged before the
                // broadcast starts.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    fragment.cameraCaptureSource.stop()
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                        // Voice focus, blur, recording and member notification go to both the
                        // broadcast and a preference key, while camera and microphone state go to
                        // preferences only. The cast throws ClassCastException if the wrapped view
                        // is not a LiveSpeakerView.
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, (fragment.cameraPreviewComponent.wrappedView as LiveSpeakerView).isCameraEnabled)
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, fragment.mediaSetupComponent.isMicMeterActive())
                        fragment.broadcast.isVoiceFocusEnabled = fragment.mediaSetupComponent.model.isVoiceIsolation
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, fragment.mediaSetupComponent.model.isVoiceIsolation)
                        fragment.broadcast.isBackgroundBlurEnabled = fragment.mediaSetupComponent.model.isBlurBackground
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, fragment.mediaSetupComponent.model.isBlurBackground)
                        fragment.broadcast.shouldRecord = fragment.recordLivestreamCheckboxComponent.model.isChecked
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, fragment.recordLivestreamCheckboxComponent.model.isChecked)
                        fragment.broadcast.shouldNotifyMembers = fragment.notifyMembersCheckboxComponent.model.isChecked
                        SharedPrefUtil.putBoolean(SharedPrefsConfig.liveNotifyMembersEnabledKey, fragment.notifyMembersCheckboxComponent.model.isChecked)
                    }
                }
                // The button stays busy until the kind 1 or kind 2 instance runs and calls
                // markIdle.
                val onError = ReadyToGoButtonConsumer(fragment, button, 1)
                button.markBusy()
                fragment.broadcast.start(
                    fragment,
                    ReadyToGoButtonConsumer(fragment, button, 2),
                    onError
                )
            }

            1 -> {
                // Item must be a CommandError. The fragment's error handler runs before the button
                // is set back to idle, and the success path below follows the same order with
                // ChimeMeetingData.
                fragment.onError.accept(item as CommandError)
                button.markIdle()
            }

            else -> {
                fragment.onSuccess.accept(item as ChimeMeetingData)
                button.markIdle()
            }

        }
    }


}
