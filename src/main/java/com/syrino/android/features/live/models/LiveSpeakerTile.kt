package com.syrino.android.features.live.models

/** One speaker on the stage: their video tile ([tileId], when [hasVideoTile]) or avatar, name and mute state. */
data class LiveSpeakerTile(
    val tileId: Int,
    val name: String,
    val avatarUrl: String = "",
    val hasVideoTile: Boolean = false,
    val isMuted: Boolean = false,
) {
    val hasAvatarUrl: Boolean
        get() = avatarUrl.isNotBlank()
}
