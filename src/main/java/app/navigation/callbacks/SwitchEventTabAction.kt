/*
 * Logs the switch, moves an EventsFragment to the named tab, then always runs the follow-up
 * action.
 */
package app.navigation.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Callback that switches the selected [EventsFragment] to the given tab, then runs [action].
 */
class SwitchEventTabAction(
    private val space: FlexSpace,
    private val tabName: String,
    private val action: MNAction
) : (MBFragment) -> Unit
{
    override fun invoke(mbFragment: MBFragment)
    {
        // Logged before the type check, so it appears even when no switch happens.
        Timber.d("'${space.name}' Switching to event tab: $tabName")

        (mbFragment as? EventsFragment)?.switchToChild(tabName)

        // Runs even when the fragment was not an EventsFragment and no tab changed.
        action.run()
    }
}
