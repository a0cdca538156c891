package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice

/** A camera the media setup offers: the meeting SDK's video device. */
typealias Camera = MediaDevice

/** How the camera dropdown names a camera. */
val Camera.displayName: String
    get() = label
