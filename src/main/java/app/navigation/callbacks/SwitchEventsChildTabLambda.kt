package app.navigation.callbacks

import com.syrino.android.features.events.screens.EventsFragment

/**
 * Lambda that switches [EventsFragment] to a specified tab, or to the upcoming tab when none is given.
 */
class SwitchEventsChildTabLambda(
    private val tabName: String?
) : (EventsFragment) -> Unit
{
    // A null tabName falls back to "upcoming"; an empty string is passed through unchanged.
    override fun invoke(mbFragment: EventsFragment)
    {
        mbFragment.switchToChild(tabName ?: "upcoming")
    }
}
