/*
 * Supplies the broadcast handed to the ready-to-go creator screen under the "live_broadcast"
 * argument, or an empty broadcast when none was passed.
 */
package live.broadcast

import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment

class ReadyToGoBroadcastSource(private val fragment: ReadyToGoCreatorFragment) : Function0<LiveBroadcast> {

    override fun invoke(): LiveBroadcast =
        fragment.getArgumentSafe("live_broadcast", LiveBroadcast.empty()) as LiveBroadcast

}
