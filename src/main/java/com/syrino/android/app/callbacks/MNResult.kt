package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A stored supplier of a value, read when it is needed.
 */
fun interface MNResult<T> : Serializable
{
    fun run(): T
}
