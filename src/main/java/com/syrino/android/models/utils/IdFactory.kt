package com.syrino.android.models.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids that must not collide while the app runs.
 */
object IdFactory
{
    // Request codes of activity results started from fragments must fit in the lower 16 bits.
    private const val FIRST_REQUEST_CODE = 1
    private const val LAST_REQUEST_CODE = 0xFFFF

    private val nextRequestCode = AtomicInteger(FIRST_REQUEST_CODE)

    /**
     * A request code for one activity result, different from the codes handed out before it
     * (until 65535 codes have been used, after which the codes start over).
     */
    @JvmStatic
    fun generateActivityResultRequestCode(): Int =
        nextRequestCode.getAndUpdate { if (it >= LAST_REQUEST_CODE) FIRST_REQUEST_CODE else it + 1 }
}
