package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

/**
 * Callbacks that do nothing, for calls whose outcome the caller does not need.
 */
object RxUtil
{
    // One instance each: they hold no state, and stored callbacks are serialized with their
    // owner, which a shared stateless object allows.
    private val emptyAction = MNAction { }
    private val emptyConsumer = MNConsumer<Any?> { }

    @JvmStatic
    fun getEmptyAction(): MNAction = emptyAction

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getEmptyConsumer(): MNConsumer<T> = emptyConsumer as MNConsumer<T>
}
