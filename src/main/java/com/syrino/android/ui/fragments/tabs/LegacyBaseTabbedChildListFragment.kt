package com.syrino.android.ui.fragments.tabs

import com.syrino.android.ui.fragments.MBFragment

/** A list screen shown as one tab of a [LegacyBaseTabbedParentFragment], which refreshes it when its tab opens. */
abstract class LegacyBaseTabbedChildListFragment : MBFragment() {

    /** Reloads the list; without [force] a list that already holds its data may keep it. */
    abstract fun refreshList(force: Boolean)
}
