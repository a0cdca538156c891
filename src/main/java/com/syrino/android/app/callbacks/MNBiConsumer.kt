/*
 * Lets a stored, serializable callback take two values, with the same split between acceptThrows
 * and accept.
 */
package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * [MNConsumer] of two values.
 */
fun interface MNBiConsumer<A, B> : Serializable
{
    @Throws(Exception::class)
    fun acceptThrows(first: A, second: B)

    fun accept(first: A, second: B) = acceptThrows(first, second)
}
