package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A single icon, scaled down to fit its bounds without cropping and never scaled up past its own
 * size, so small vector and bitmap icons stay crisp inside generous layouts.
 */
class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_INSIDE
        adjustViewBounds = true
    }
}
