package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * Closes every screen above the network's main screen (after leaving a space or changing plan,
 * when the screens open in it may no longer apply).
 */
class PopToNetworkRoot : NavigationCommand()
{
    override val action: MNAction
        get() = MNAction { FragmentNavigator.popToRoot() }

    override fun toString(): String = "PopToNetworkRoot"
}
