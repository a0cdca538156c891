/*
 * Builds an EventsFragment for the current network and the given tab, shows it in the container
 * and returns it.
 */
package app.navigation.callbacks

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.events.screens.EventsFragment

class ShowCurrentNetworkEventsLambda(
    private val tab: String,
    private val container: MainContainerFragment
) : () -> EventsFragment
{
    override fun invoke(): EventsFragment
    {
        // The tab is fixed at construction, while the network is read on each call.
        return EventsFragment.create(Network.current(), tab).apply {
            container.showFragment(this)
        }
    }
}
