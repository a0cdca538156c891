package com.syrino.android.app.navigation.deeplink

import timber.log.Timber

/**
 * Where the app is in its start: links that arrive while it is still launching (signing in,
 * choosing a network) wait in [DeepLinkManager] instead of navigating under the launch screens.
 */
object LaunchManager
{
    enum class State
    {
        /** Starting: the member's session and network are not settled yet. */
        LAUNCHING,

        /** Started: links navigate at once. */
        READY
    }

    @JvmStatic
    @Volatile
    var state: State = State.LAUNCHING
        private set

    @JvmStatic
    val isReady: Boolean
        get() = state == State.READY

    @JvmStatic
    fun updateState(newState: State)
    {
        if (state == newState) return
        Timber.d("Launch state: %s -> %s", state, newState)
        state = newState
    }
}
