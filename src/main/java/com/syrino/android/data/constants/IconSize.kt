package com.syrino.android.data.constants

import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

/**
 * Icon sizes are given in dp (16, 24, 40 ...), as the design names them; this turns one into
 * pixels for the screen a view is on.
 */
object IconSize {
    @JvmStatic
    fun getDimenFromIconSize(view: View, sizeDp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            sizeDp.toFloat(),
            view.resources.displayMetrics
        ).roundToInt()
}
