package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment

/** Opens the collection [collectionId] of spaces on its screen. */
data class NavigateToFlexSpaceCollection(val collectionId: Long) : NavigationCommand()
{
    override val action: MNAction
        get() = MNAction { FlexSpaceCollectionFragment.create(collectionId).show() }
}
