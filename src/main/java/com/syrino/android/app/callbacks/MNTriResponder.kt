/*
 * Declares a serializable stored function that answers three inputs with one result.
 */
package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * [MNResponder] of three values.
 */
fun interface MNTriResponder<A, B, C, R> : Serializable
{
    fun respond(first: A, second: B, third: C): R
}
