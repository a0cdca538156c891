package com.syrino.android.data.result

import com.syrino.android.app.network.CommandError

/**
 * The outcome of a suspending request: the value it asked for, or the error that stopped it.
 * Exactly these two cases exist, so a `when` over them needs no `else`.
 */
sealed class SimpleResult<out T> {

    data class Success<out T>(val data: T) : SimpleResult<T>()

    data class Failure(val error: CommandError) : SimpleResult<Nothing>()

    /** Runs [action] with the value on success; a failure passes through untouched. */
    inline fun onSuccess(action: (T) -> Unit): SimpleResult<T> {
        if (this is Success) {
            action(data)
        }
        return this
    }
}
