package com.syrino.android.app.callbacks

/**
 * Null-safe calls of the stored callbacks.
 */
object MNCallback
{
    @JvmStatic
    fun safeInvoke(action: MNAction?) = action?.run()

    @JvmStatic
    fun <T> safeInvoke(consumer: MNConsumer<T>?, value: T) = consumer?.accept(value)

    @JvmStatic
    fun <A, B> safeInvoke(consumer: MNBiConsumer<A, B>?, first: A, second: B) = consumer?.accept(first, second)

    @JvmStatic
    fun <A, B, C> safeInvoke(consumer: MNTriConsumer<A, B, C>?, first: A, second: B, third: C) = consumer?.accept(first, second, third)

    /** The result's value, or null without a result. */
    @JvmStatic
    fun <T> safeInvoke(result: MNResult<T>?, fallback: Any?): Any? = result?.run() ?: fallback
}
