package com.syrino.android.app.navigation.commands

/**
 * Opens the collection [collectionId] of a space; carried out by the handler the space screens
 * register with the navigator.
 */
data class NavigateToFlexSpaceCollection(val collectionId: Long) : NavigationCommand()
