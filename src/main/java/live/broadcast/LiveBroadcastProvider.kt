/*
 * Each call reads the fragment's "live_broadcast" argument as a LiveBroadcast, passing
 * LiveBroadcast.empty() as the fallback value.
 */
package live.broadcast

import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment

class LiveBroadcastProvider(
    val fragment: LiveSpaceParticipantsFragment,
) : () -> LiveBroadcast {
    override fun invoke(): LiveBroadcast {
        return fragment.getArgumentSafe("live_broadcast", LiveBroadcast.empty())
    }
}
