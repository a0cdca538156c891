/*
 * Lets the container's post-initial-destination handling be passed wherever a (DeepLinkResult) ->
 * Unit callback is expected.
 */
package app.navigation.callbacks

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult

class PostInitialDestinationFlowsFunction(private val fragment: MainContainerFragment) : (DeepLinkResult) -> Unit
{
    override fun invoke(deepLinkResult: DeepLinkResult)
    {
        // Delegates directly, with no checks on the result.
        fragment.handlePostInitialDestinationFlows(deepLinkResult)
    }
}
