/*
 * Handles the ready-to-go creator screen's callbacks by kind: usage-data loading results, the
 * notification tooltip, the billing upgrade button, and camera, mirroring, blur, voice focus and
 * microphone meter changes. Each branch casts item to the type it expects and applies it to the
 * fragment, its component models or its broadcast. A mismatched kind and item fails with
 * ClassCastException.
 */
package live.broadcast

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.time.temporal.ChronoUnit

class ReadyToGoCreatorCallback(
    val fragment: ReadyToGoCreatorFragment,
    val kind: Int,

) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(item: Any?) {
        when (kind) {
            0 -> {
                val data = item as LiveSpaceUsageData
                // Empty usage data leaves the boost container as it was, but the spinner is hidden
                // in both cases.
                if (data.isNotEmpty()) {
                    fragment.engagementBoostText.model.apply {
                        text = data.remainingHours.run {
                            // Worked example: remainingHours 2.5 gives hours 2, and the fraction
                            // 0.5 times the 60 seconds in a minute's duration gives 30 minutes.
                            // Negative input clamps both parts to 0.
                            val hours = toInt().coerceAtLeast(0)
                            MNString.fromString(
                                fragment.resolveString(
                                    R.string.live_engagement_boosts_usage_template,
                                    hours,
                                    ((this - hours) * ChronoUnit.MINUTES.duration.seconds)
                                        .toInt()
                                        .coerceAtLeast(0),
                                    data.maxAttendees
                                )
                            )
                        }
                        markDirty()
                    }
                    fragment.engagementBoostContainer.model.show()
                }
                fragment.engagementBoostSpinner.model.gone()
            }

            // A failed usage load hides the spinner and shows the footer spacer. The error itself
            // is not shown to the user.
            1 -> {
                item as CommandError
                fragment.engagementBoostSpinner.model.gone()
                fragment.footerSpacer.model.show()
            }

            2 -> {
                item as CheckBoxModel
                DialogUtil.showInfo(
                    MNString.fromStringRes(
                        R.string.live_notification_tooltip_template,
                        fragment.broadcast.parentSpace.siloName
                    )
                )
            }

            // The screen is dismissed before the billing upgrade page opens in the web UI.
            3 -> {
                item as LegacyButtonModel
                fragment.onDismiss.run()
                WebUiLauncher.show(WebUiNavigator.inNetwork().settingsBillingUpgrade())
            }

            // Kind 4 switches the live capture source's device, while kind 9 only records the
            // selection on the broadcast.
            4 -> {
                fragment.cameraCaptureSource.device = item as MediaDevice
            }

            5 -> {
                // This mirrors the preview video only. Mirroring on the broadcast is stored by the
                // final branch.
                val mirrored = item as Boolean
                (fragment.cameraPreviewComponent.wrappedView as LiveSpeakerView).video.mirror = mirrored
            }

            6 -> {
                fragment.updateVideoBlur(item as Boolean)
            }

            7 -> {
                fragment.broadcast.isVoiceFocusEnabled = item as Boolean
            }

            8 -> {
                // Kind 8 only turns the microphone level meter on or off; voice focus is handled
                // by kind 7.
                val enabled = item as Boolean
                fragment.mediaSetupComponent.enableMicMeter(enabled)
            }

            9 -> {
                fragment.broadcast.selectedCamera = item as MediaDevice
            }

            else -> {
                // Every kind other than 0 through 9 lands here and stores the mirroring choice on
                // the broadcast.
                fragment.broadcast.isCameraMirrored = item as Boolean
            }
        }
    }


}
