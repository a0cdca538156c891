package com.syrino.android.app.models.spaces.api

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.live.LiveUsageData
import com.syrino.android.data.models.people.MemberPresence
import java.util.Locale

/**
 * A live room: a member broadcasting video or audio to a space, watched through the stream at
 * [url] and listed in the network's live strip while it is on air.
 *
 * [aspectRatio] is the stream's width divided by its height.
 *
 * It is observable the way a data-binding `BaseObservable` is: a live item card registers a
 * callback while it is on screen, and realtime updates call [notifyPropertyChanged]. Being a
 * [Space] already, it cannot extend `BaseObservable`, so it keeps the same registry itself.
 */
class LiveSpace(
    id: Long = 0L,
    name: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    val creator: PersonThinData = PersonThinData(),
    val url: String = "",
    val aspectRatio: Float = 16f / 9f,
    participantCount: Int = 0,
) : Space(id, name, creator.avatarUrl, theme = theme), Observable {

    // Callbacks belong to the views showing this room now, so they are not saved with it.
    @Transient
    private var callbacks: PropertyChangeRegistry? = null

    /** Members in the room now; live presence updates change it. */
    var participantCount: Int = participantCount.coerceAtLeast(0)
        set(value) {
            field = value.coerceAtLeast(0)
            notifyChange()
        }

    /** Whether this device is sending the member's own camera or microphone into the room. */
    var isTransmitting: Boolean = false

    /** The members in the room, searchable by name from the participants screen. */
    val participantPresence: MemberPresence = MemberPresence()

    /**
     * [participantCount] short enough for a badge: 950, 1.2K, 12K, 3.4M. One decimal only
     * below ten, and none when it is zero (1K, not 1.0K).
     */
    val abbreviatedCount: String
        get() = abbreviate(participantCount)

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            (callbacks ?: PropertyChangeRegistry().also { callbacks = it }).add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            callbacks?.remove(callback)
        }
    }

    /** Tells the observers that the property [fieldId] changed (0: anything may have changed). */
    fun notifyPropertyChanged(fieldId: Int) {
        val registry = synchronized(this) { callbacks } ?: return
        registry.notifyCallbacks(this, fieldId, null)
    }

    /** Tells the observers that any property may have changed. */
    fun notifyChange() {
        notifyPropertyChanged(ALL_PROPERTIES)
    }

    companion object {
        // Data binding's BR._all: the id that stands for every property.
        private const val ALL_PROPERTIES = 0

        /** What the member has left to spend on live broadcasts in the current network. */
        @JvmStatic
        fun getUsage(handler: Any?, onSuccess: MNConsumer<in LiveUsageData>, onError: MNConsumer<in CommandError>) {
            NetworkPresenter.getLiveUsage(handler, Network.current().id, onSuccess, onError)
        }

        private fun abbreviate(count: Int): String {
            val (value, suffix) = when {
                count >= 1_000_000 -> count / 1_000_000.0 to "M"
                count >= 1_000 -> count / 1_000.0 to "K"
                else -> return count.toString()
            }
            // Rounded down, so 1,999 members never read as 2K.
            val text = if (value < 10) {
                String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).removeSuffix(".0")
            } else {
                Math.floor(value).toLong().toString()
            }
            return text + suffix
        }
    }
}
