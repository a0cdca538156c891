package com.syrino.android.features.live.views.fragments

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The livestream on air (argument "live_broadcast"): its title, the overlays shown over the stage
 * (the going-live countdown) and the meeting this device is in. Only what the dispatchers call
 * (app.actions5 25–28, chat DispatchAction 3) is here; the stage itself is not in this build.
 */
class LiveBroadcastFragment : FullComponentFragment() {
    private val broadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    val overlayContainer = ContainerComponent.createBox()
    private val camera = CameraController()

    /** The meeting joined last; null before the broadcast connects. */
    var meeting: ChimeMeetingData? = null
        private set
    var isSpeaker = false
        private set

    /** Set when the transmission ended because the session was updated (a new meeting follows). */
    var wasSessionUpdated = false

    /** Redraws the screen when the camera is switched on or off. */
    val cameraPropertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = renderAndPopulate()
    }

    /** The device camera as the broadcast uses it. */
    class CameraController : BaseObservable() {
        var isInitialized = false
            private set

        fun initializeCamera() {
            isInitialized = true
            notifyChange()
        }
    }

    fun liveViewModel(): LiveBroadcast = broadcast

    fun cameraController() = camera

    fun dismissAction() = MNAction { goBack() }

    override fun onSetupComponents() {
        addBodyComponent(overlayContainer)
        onSetupTitle()
    }

    fun onSetupTitle() {
        primaryTitle.model.updateTitle(broadcast.title)
        primaryTitle.attachToFragment(this)
    }

    fun updateSpeakerState(speaking: Boolean) {
        isSpeaker = speaking
    }

    /** Connects to [data]; [transmit] sends this device's camera and microphone into the room. */
    fun joinMeeting(data: ChimeMeetingData, transmit: Boolean) {
        meeting = data
        broadcast.liveSpace.isTransmitting = transmit
    }

    fun connectToMeeting(data: ChimeMeetingData) = joinMeeting(data, isSpeaker)

    fun endTransmission() {
        broadcast.liveSpace.isTransmitting = false
    }

    companion object {
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): MBFragment = LiveBroadcastFragment().withArguments("live_broadcast" to liveBroadcast)
    }
}
