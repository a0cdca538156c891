package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/**
 * Sends [command] to the navigator (on the navigation bus) from code that cannot suspend; it is
 * carried out on the main thread once the app's screen is up.
 */
fun sendNavigationCommand(command: NavigationCommand)
{
    MBApplication.navigationBus.send(command, MBApplication.scope)
}

/** Sends this command to the navigator; see [sendNavigationCommand]. */
@JvmName("sendCommand")
fun NavigationCommand.sendNavigationCommand()
{
    sendNavigationCommand(this)
}
