package com.syrino.android.features.peopleexplorer.components

import android.view.View

/** A member's avatar in the people explorer, in detail; its [rootView] is all that callers use. */
class AvatarDetailComponent(val rootView: View)

/** The people explorer; callers use its [rootView] (for the context of the badges they add). */
class PeopleExplorerComposite(val rootView: View)
