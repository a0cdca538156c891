package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A stored, serializable action. Implementers write [runThrows]; callers use [run].
 */
fun interface MNAction : Serializable
{
    @Throws(Exception::class)
    fun runThrows()

    fun run() = runThrows()
}
