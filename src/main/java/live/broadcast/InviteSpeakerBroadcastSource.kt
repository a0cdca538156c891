/*
 * Supplies the broadcast passed to the invite screen under the "broadcast" argument, or an empty
 * broadcast when none was given.
 */
package live.broadcast

import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment

class InviteSpeakerBroadcastSource(private val fragment: InviteSpeakerFragment) : Function0<LiveBroadcast> {

    override fun invoke(): LiveBroadcast =
        fragment.getArgumentSafe("broadcast", LiveBroadcast.empty()) as LiveBroadcast

}
