/*
 * Tells whether the container is not already showing Discovery for the current network.
 */
package app.navigation.callbacks

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment

class NotCurrentNetworkDiscoveryCheck(
    private val container: MainContainerFragment
) : () -> Boolean
{
    // Gives false only when the child is a DiscoveryFragment whose context is confirmed current;
    // any cast failure or null gives true.
    override fun invoke(): Boolean =
        (container.currentChildFragment as? DiscoveryFragment)
            ?.primarySpaceContext
            ?.isCurrentNetwork != true
}
