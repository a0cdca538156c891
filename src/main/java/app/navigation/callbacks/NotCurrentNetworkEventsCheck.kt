/*
 * Tells whether the container is not already showing Events for the current network.
 */
package app.navigation.callbacks

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.events.screens.EventsFragment

class NotCurrentNetworkEventsCheck(
    private val container: MainContainerFragment
) : () -> Boolean
{
    // Gives false only when the child is an EventsFragment whose context is confirmed current; a
    // cast failure or null gives true.
    override fun invoke(): Boolean =
        (container.currentChildFragment as? EventsFragment)
            ?.primarySpaceContext
            ?.isCurrentNetwork != true
}
