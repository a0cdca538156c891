package com.syrino.android.app.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Carries commands to the one part of the app that carries them out, such as navigation
 * commands to the navigator. Unlike a [MessageBus], each command is handled once, and commands
 * sent while nobody collects (during a screen rotation, before the app's screen is up) wait in
 * order until a collector takes them.
 */
class CommandBus<T : Any>
{
    private val commands = Channel<T>(Channel.UNLIMITED)

    /** Sends [command]; the queue has no bound, so this never waits. */
    suspend fun send(command: T)
    {
        commands.send(command)
    }

    /** Sends [command] from code that cannot suspend, in [scope]. */
    fun send(command: T, scope: CoroutineScope): Job = scope.launch { commands.send(command) }

    /**
     * The commands, each delivered to one collector. With more than one collector running they
     * share the commands out, so the app runs one.
     */
    fun subscribe(): Flow<T> = commands.receiveAsFlow()
}
