package com.syrino.android.app.callbacks

import android.os.SystemClock

/**
 * Guards click handlers against double taps: a call within [windowMillis] of the last one that
 * went through is dropped. One debouncer guards the callbacks it wraps together.
 */
class MNDebouncer(private val windowMillis: Long = 500L)
{
    private var lastRun = Long.MIN_VALUE
    private var locked = false

    private fun tryPass(): Boolean
    {
        val now = SystemClock.elapsedRealtime()
        if (lastRun != Long.MIN_VALUE && now - lastRun < windowMillis) return false
        lastRun = now
        return true
    }

    fun <T> debouncedConsumer(consumer: MNConsumer<T>): MNConsumer<T> =
        MNConsumer { value -> if (tryPass()) consumer.accept(value) }

    /** The same for a handler written as a function (its result is dropped). */
    fun <T> debouncedConsumer(handler: (T) -> Any?): MNConsumer<T> = debouncedConsumer(MNConsumer { handler(it) })

    fun debouncedAction(action: MNAction): MNAction = MNAction { if (tryPass()) action.run() }

    /**
     * A consumer that locks on its first call and drops every call until the block runs the
     * unlock action it was handed (for work that ends in a callback, such as a fetch).
     */
    fun <T> lockableConsumer(block: (unlock: MNAction) -> Unit): MNConsumer<T> =
        MNConsumer {
            if (!locked)
            {
                locked = true
                block(MNAction { locked = false })
            }
        }
}
