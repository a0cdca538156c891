/*
 * Handles a click on a speaker's toggle by flipping one state of the speaker view and setting the
 * badge's right icon to show the new state. For the camera, it also swaps the video and the
 * avatar, so after the click exactly one of them is visible. For the microphone, it reports the
 * new state through the view's onMicrophoneEnabledOrDisabled consumer instead of changing any
 * views besides the badge.
 */
package app.live.speaker

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.views.BadgeView

// Mode 0 toggles the camera, any other mode toggles the microphone.
internal class SpeakerToggleListener constructor(
    val speakerView: LiveSpeakerView,
    val badgeView: BadgeView,
    val mode: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> speakerView.apply {
                // The current state is read from the view on each click rather than kept in the
                // listener, so the listener holds no copy that could drift from the view.
                if (isCameraEnabled) {
                    isCameraEnabled = false
                    badgeView.setRightIcon(R.drawable.camera_off_24)
                    video.gone()
                    avatar.visible()
                } else {
                    isCameraEnabled = true
                    badgeView.setRightIcon(R.drawable.camera_on_24)
                    video.visible()
                    avatar.gone()
                }
            }
            else -> speakerView.apply {
                if (microphoneEnabled) {
                    microphoneEnabled = false
                    // The consumer is called after the flag is set, so anything it reads from the
                    // view already sees the new value.
                    onMicrophoneEnabledOrDisabled.accept(false)
                    badgeView.setRightIcon(R.drawable.microphone_off_24)
                } else {
                    microphoneEnabled = true
                    onMicrophoneEnabledOrDisabled.accept(true)
                    badgeView.setRightIcon(R.drawable.microphone_on_24)
                }
            }
        }
    }
}
