package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A stored, serializable consumer of one value. Implementers write [acceptThrows]; callers use
 * [accept] or call it like a function.
 */
fun interface MNConsumer<T> : Serializable
{
    @Throws(Exception::class)
    fun acceptThrows(value: T)

    fun accept(value: T) = acceptThrows(value)

    operator fun invoke(value: T) = accept(value)
}
