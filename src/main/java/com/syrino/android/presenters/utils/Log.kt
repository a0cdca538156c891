package com.syrino.android.presenters.utils

import timber.log.Timber

/**
 * Reports of unexpected states meant for the developers rather than the device log alone. The
 * app has no log service to send them to, so they are written through Timber at error level,
 * tagged with their label so they can be found.
 */
object Log
{
    /** What kind of unexpected state a report is about. */
    enum class Label
    {
        UNEXPECTED_LIVESTREAM_LOG_RESPONSE
    }

    @JvmStatic
    fun toServer(label: Label, message: String)
    {
        Timber.tag(label.name).e(message)
    }
}
