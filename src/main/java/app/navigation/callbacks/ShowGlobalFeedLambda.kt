/*
 * Creates a GlobalFeedFragment, shows it in the container and returns the instance that was shown.
 */
package app.navigation.callbacks

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment

/**
 * Lambda that prepares and shows a [GlobalFeedFragment].
 */
class ShowGlobalFeedLambda(
    private val container: MainContainerFragment
) : () -> GlobalFeedFragment
{
    override fun invoke(): GlobalFeedFragment {
        // Each call makes a new fragment rather than reusing an earlier one.
        val fragment = GlobalFeedFragment.create()
        container.showFragment(fragment)
        return fragment
    }
}
