package com.syrino.android.app.component

import android.view.Gravity

/**
 * Where a component that is narrower than its parent sits across the parent's width, with the
 * [gravity] that places it there.
 */
enum class HorizontalAlignment(val gravity: Int)
{
    LEFT(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    RIGHT(Gravity.END)
}
