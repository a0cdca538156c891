package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.utils.sendNavigationCommand
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * Turns links to places in the app into navigation. The parts of the app that own screens
 * register routes ([addRoute]): each looks at a link and returns the command that opens it, or
 * null. A handled link is sent to the navigator at once when the app is ready
 * ([LaunchManager]); while it is still launching, the link's command waits as
 * [definitiveCommand] until the launch is over and [launchPostRedirect] sends it.
 */
object DeepLinkManager
{
    private val routes = CopyOnWriteArrayList<(Uri) -> NavigationCommand?>()

    /** The command of a link that arrived before the app was ready; null when none waits. */
    @JvmStatic
    @Volatile
    var definitiveCommand: NavigationCommand? = null
        private set

    /** Adds a route; routes are tried in the order they were added, the first answer wins. */
    @JvmStatic
    fun addRoute(route: (Uri) -> NavigationCommand?)
    {
        routes.add(route)
    }

    /**
     * Opens [path], a full link or a path in the app's links.
     *
     * @param isExternal the link came from outside the app (another app, a notification).
     * @param isFromBranch the link came through the link attribution service.
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(path: String, isExternal: Boolean = false, isFromBranch: Boolean = false): DeepLinkResult
    {
        val link = Uri.parse(path.trim())
        DeepLinkContext.update(link)

        val command = routes.firstNotNullOfOrNull { route ->
            try
            {
                route(link)
            }
            catch (e: Exception)
            {
                Timber.w(e, "A deep link route failed on %s", link)
                null
            }
        }
        val result = DeepLinkResult(link, command, isExternal, isFromBranch)

        when
        {
            command == null -> Timber.w("No route for link %s", link)
            LaunchManager.isReady -> sendNavigationCommand(command)
            else ->
            {
                Timber.d("App still launching: holding the command of %s", link)
                definitiveCommand = command
            }
        }
        return result
    }

    /** Sends [command] (the held one, once the launch is over) to the navigator. */
    @JvmStatic
    fun launchPostRedirect(command: NavigationCommand)
    {
        if (definitiveCommand === command)
            definitiveCommand = null
        sendNavigationCommand(command)
    }
}
