package com.syrino.android.features.live.logging

import com.syrino.android.features.live.logging.body.UiViewPromotionSetupBody
import timber.log.Timber

/** The livestream debug log: what a member saw and did in a live space, for support. */
object LivestreamDebugLog {
    @JvmStatic
    fun toLivestreamDebug(liveSpaceId: Long, body: UiViewPromotionSetupBody) {
        Timber.tag("Livestream").d("live space %d: %s", liveSpaceId, body.event)
    }
}
