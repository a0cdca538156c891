package com.syrino.android.features.live.views.fragments

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.ui.fragments.MBFragment

/**
 * Placeholder of the live broadcast screen (owned by h-live): only what chat DispatchAction 3
 * calls, so that file compiles; the owner's version replaces it.
 */
class LiveBroadcastFragment : MBFragment()
{
    class LiveViewModel(val liveSpace: LiveSpace = LiveSpace())

    private val viewModel = LiveViewModel()

    /** Set when a transmission stopped because the meeting's session was updated. */
    var wasSessionUpdated = false

    fun liveViewModel(): LiveViewModel = viewModel

    fun endTransmission()
    {
        viewModel.liveSpace.isTransmitting = false
    }

    fun connectToMeeting(data: ChimeMeetingData) = Unit
}
