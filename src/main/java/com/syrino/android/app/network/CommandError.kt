package com.syrino.android.app.network

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/**
 * A failed API command: what the server (or the client, before sending) had to say about it.
 *
 * It is a [Throwable] so that error paths can log it (`Timber.e(error)`) and hand it on where a
 * plain `Throwable` is expected. [message] is the text shown to the member; [status] is the HTTP
 * status of the server's answer, or [NO_STATUS] when the command never got one.
 */
class CommandError @JvmOverloads constructor(
    message: String?,
    val status: Int = NO_STATUS,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * Whether the server answered with HTTP [code]; callers single out some codes, e.g. 422, whose
     * message is the server's own validation text and so worth showing as is.
     */
    fun isStatus(code: Int): Boolean = status == code

    override fun toString(): String = "CommandError(status=$status, message=$message)"

    companion object {
        /** The command failed without a server answer (no connection, or refused on the client). */
        const val NO_STATUS = 0

        /** An error with no more specific cause to tell the member about. */
        @JvmStatic
        fun genericError(): CommandError =
            CommandError(MBApplication.context.getString(R.string.command_error_generic))

        /**
         * A chosen file is over the upload limit. The client checks this before uploading, so no
         * server status goes with it.
         */
        @JvmStatic
        fun fileSizeExceeded(): CommandError =
            CommandError(MBApplication.context.getString(R.string.command_error_file_size_exceeded))
    }
}
