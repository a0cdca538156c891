package com.syrino.android.ui.components.containers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A linear layout that never grows wider than [maxWidthPx] (0: no cap), so a row of columns keeps
 * readable proportions on a tablet while still filling a phone's narrower width. The split
 * containers use it as their root.
 */
class MaxWidthLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
{
    var maxWidthPx: Int = 0
        set(value)
        {
            if (field == value) return
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val available = MeasureSpec.getSize(widthMeasureSpec)
        val spec = if (maxWidthPx > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || available > maxWidthPx))
        {
            // Keeps the parent's mode: an exact width (match_parent) becomes exactly the cap, so the
            // weighted columns still split the capped width evenly.
            val mode = MeasureSpec.getMode(widthMeasureSpec).takeIf { it != MeasureSpec.UNSPECIFIED } ?: MeasureSpec.AT_MOST
            MeasureSpec.makeMeasureSpec(maxWidthPx, mode)
        }
        else
            widthMeasureSpec
        super.onMeasure(spec, heightMeasureSpec)
    }
}
