package com.syrino.android.models.configs

/**
 * Keys of the values the app keeps in its shared preferences (read and written through
 * [com.syrino.android.models.utils.SharedPrefUtil]).
 */
object SharedPrefsConfig
{
    // The live-broadcast media choices are remembered between sessions, so a speaker who turned
    // the camera off last time starts with it off again.
    const val liveCameraPreviewEnabledKey = "pref_live_camera_preview_enabled"
    const val liveMicrophonePreviewEnabledKey = "pref_live_microphone_preview_enabled"
    const val liveVoiceFocusEnabledKey = "pref_live_voice_focus_enabled"
    const val liveBackgroundBlurEnabledKey = "pref_live_background_blur_enabled"
    const val liveRecordLivestreamEnabledKey = "pref_live_record_livestream_enabled"
    const val liveNotifyMembersEnabledKey = "pref_live_notify_members_enabled"

    /** Ids of the networks the member has signed in to on this device. */
    const val savedNetworkIdsKey = "pref_saved_network_ids"
}
