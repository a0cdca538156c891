/*
 * Builds a DiscoveryFragment for the current network, shows it in the container and returns that
 * same instance.
 */
package app.navigation.callbacks

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment

class ShowCurrentNetworkDiscoveryLambda(private val container: MainContainerFragment) : () -> DiscoveryFragment
{
    override fun invoke(): DiscoveryFragment
    {
        // Network.current() is read on each call, not at construction.
        return DiscoveryFragment.forSpace(Network.current()).apply {
            container.showFragment(this)
        }
    }
}
