package app.navigation.callbacks

import com.syrino.android.ui.fragments.MBFragment

/**
 * Callback that does nothing with an incoming fragment.
 */
object NoOpFragmentLambda : (MBFragment) -> Unit
{
    // Intentionally empty, for callers that require a fragment callback.
    override fun invoke(mbFragment: MBFragment)
    {

    }
}
