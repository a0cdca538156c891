package com.syrino.android.app.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Broadcasts messages to every current subscriber. A message reaches those subscribed when it is
 * sent; one sent while nobody listens is dropped, and a new subscriber gets no earlier messages.
 */
open class MessageBus<T : Any>
{
    // The buffer lets senders go on while slow subscribers catch up; only when it is full does
    // a sender wait.
    private val messages = MutableSharedFlow<T>(extraBufferCapacity = BUFFER_CAPACITY)

    /** Sends [message], waiting only while the buffer is full. */
    suspend fun send(message: T)
    {
        messages.emit(message)
    }

    /** Sends [message] from code that cannot suspend, in [scope]. */
    fun send(message: T, scope: CoroutineScope): Job = scope.launch { messages.emit(message) }

    /** The messages sent from now on, for as long as the collector runs. */
    fun subscribe(): SharedFlow<T> = messages.asSharedFlow()

    private companion object
    {
        const val BUFFER_CAPACITY = 64
    }
}
