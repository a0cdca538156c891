package com.syrino.android.ui.components

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Converts [dp] density-independent pixels to whole pixels for [context]'s screen. The components
 * built in code size their views with it, as a layout would with `dp` values.
 */
internal fun dpToPx(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()
