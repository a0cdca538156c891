package com.syrino.android.features.live.components

import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One live space in the global live strip: collapsed or expanded, muted or not. Cards start muted,
 * so a stream never plays aloud before the member asks for it.
 */
class GlobalLiveItemModel(val liveSpace: LiveSpace) : BaseComponentModel<GlobalLiveItemModel>() {
    var isCollapsed = false
    var isMuted = true
    /** The stream, avatar and mute need pushing to the player. */
    var liveSpaceDataDirty = true
    var height = MNDimen(R.dimen.live_video_card_size)

    fun onClickActionClose() {
        mute(true)
        gone()
    }

    /** Opens the live space's room. */
    fun onClickActionMaximize() {
        isCollapsed = false
        markDirty()
        LiveBroadcastFragment.create(LiveBroadcast(liveSpace = liveSpace)).show()
    }

    /** Keeps the stream playing in a small window over other apps. */
    fun onClickActionPIP() {
        val ratio = Rational((liveSpace.aspectRatio * 1000).toInt(), 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && MBApplication.isMainActivityInitialized())
            MBApplication.mainActivity.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(ratio).build())
    }

    fun onClickActionMute() = mute(true)

    fun onClickActionUnmute() = mute(false)

    private fun mute(muted: Boolean) {
        isMuted = muted
        liveSpaceDataDirty = true
        markDirty()
    }
}
