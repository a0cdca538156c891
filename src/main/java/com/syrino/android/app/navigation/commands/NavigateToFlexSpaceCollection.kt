package com.syrino.android.app.navigation.commands

/** Opens the collection [collectionId] of a space; nothing in these sources opens that screen, so it is logged. */
data class NavigateToFlexSpaceCollection(val collectionId: Long) : NavigationCommand()
