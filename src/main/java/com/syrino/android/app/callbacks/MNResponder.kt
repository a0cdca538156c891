package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A stored function that answers one value with another.
 */
fun interface MNResponder<T, R> : Serializable
{
    fun respond(input: T): R
}
