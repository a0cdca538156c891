/*
 * Reports whether the live camera preview is on: the stored preference, defaulting to true, when
 * the current network enables the speaker configuration revamp flag, and otherwise always true.
 */
package app.live.speaker

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil

object CameraPreviewEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean =
        if (Network.current().isFeatureFlagEnabled(
            TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)
        ) SharedPrefUtil.getBoolean(
            SharedPrefsConfig.liveCameraPreviewEnabledKey, true)
        else true
}
