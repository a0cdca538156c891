package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * A request to go somewhere in the app, sent on the navigation bus (`sendNavigationCommand`) so
 * that code without a screen at hand (a toast, a push, a deep link) can navigate. The navigator
 * carries each command out once, on the main thread, while the app's activity is started.
 */
abstract class NavigationCommand : Serializable
{
    /** Whether the member sees a loading dialog while the command gets what its screen needs. */
    open val showLoading: Boolean
        get() = false

    /** Carries the command out. By default it is only logged: its screen is not in these sources. */
    open val action: MNAction
        get() = MNAction { Timber.w("Nothing in these sources opens %s", javaClass.simpleName) }

    /** Told when the command could not be carried out. */
    open val onError: MNConsumer<in CommandError>
        get() = LOG_ERROR

    companion object
    {
        /** The default error handler: the failure is only logged. */
        @JvmField
        val LOG_ERROR: MNConsumer<in CommandError> = MNConsumer<CommandError> { error ->
            Timber.w("Navigation failed: %s", error.message)
        }
    }
}
