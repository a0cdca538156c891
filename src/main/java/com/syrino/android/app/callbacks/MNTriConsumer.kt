package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * [MNConsumer] of three values (an activity result: request code, result code, data).
 */
fun interface MNTriConsumer<A, B, C> : Serializable
{
    fun accept(first: A, second: B, third: C)
}
