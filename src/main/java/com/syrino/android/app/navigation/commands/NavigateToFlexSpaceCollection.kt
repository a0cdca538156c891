package com.syrino.android.app.navigation.commands

/** Opens the collection [collectionId] of a space; no command of these sources opens its screen, so it is logged. */
data class NavigateToFlexSpaceCollection(val collectionId: Long) : NavigationCommand()
