package com.syrino.android.features.events.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.profile.screens.DeferredSwitchAction
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * A space's events, a tab each for the upcoming and the past ones (the slugs links name), opened
 * on the tab asked for; each lists the space's event dates as a member's event list does.
 */
class EventsFragment : LegacyBaseTabbedParentFragment()
{
    /** The space whose events these are. */
    val primarySpaceContext: Space?
        get() = getArgumentSafe<Space?>(ARG_SPACE, null)

    override fun onSetupParent(onComplete: MNAction)
    {
        registerTab(TAB_UPCOMING, getString(R.string.events_upcoming), MemberEventsListFragment.create(primarySpaceContext!!, false))
        registerTab(TAB_PAST, getString(R.string.events_past), MemberEventsListFragment.create(primarySpaceContext!!, true))
        DeferredSwitchAction(this, 24).run()
        switchToChild(getArgumentSafe(ARG_TAB, TAB_UPCOMING))
        onComplete.run()
    }

    override fun onPopulateParent() = Unit

    companion object
    {
        private const val ARG_SPACE = "space"
        private const val ARG_TAB = "tab"
        const val TAB_UPCOMING = "upcoming"
        const val TAB_PAST = "past"

        @JvmStatic
        fun create(space: Space, tab: String): EventsFragment =
            EventsFragment().apply { withArguments(ARG_SPACE to space, ARG_TAB to tab) }
    }
}
