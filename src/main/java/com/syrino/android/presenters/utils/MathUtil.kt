package com.syrino.android.presenters.utils

import kotlin.math.roundToInt

/**
 * Small arithmetic helpers for layout sizes.
 */
object MathUtil
{
    /** The height that keeps [aspectRatio] (width / height) at [width]; 0 for a ratio that is not positive. */
    @JvmStatic
    fun getHeightFromAspectRatio(width: Int, aspectRatio: Float): Int =
        if (aspectRatio > 0f) (width / aspectRatio).roundToInt() else 0
}
