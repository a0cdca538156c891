package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max

/**
 * A title bar row that keeps its title truly centred. Children whose `layout_gravity` is start
 * (or left) line up from the left edge, those with end (or right) from the right edge, and every
 * other child is centred in the room left between the two sides. That room is balanced: both
 * sides reserve the width of the wider one, so a back button alone on the left does not push the
 * title off the bar's centre.
 */
class SelfBalancingTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private enum class Side { LEFT, CENTER, RIGHT }

    private fun sideOf(child: View): Side {
        val declared = (child.layoutParams as LayoutParams).gravity
        // Unset gravity (-1) has every bit on, start included, so it must not reach the resolver.
        if (declared == LayoutParams.UNSPECIFIED_GRAVITY) return Side.CENTER
        val gravity = Gravity.getAbsoluteGravity(declared, layoutDirection)
        return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> Side.LEFT
            Gravity.RIGHT -> Side.RIGHT
            else -> Side.CENTER
        }
    }

    /** The width each side reserves, found at measure and used at layout. */
    private var sideWidth = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var left = 0
        var right = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val side = sideOf(child)
            if (side == Side.CENTER) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as LayoutParams
            val width = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (side == Side.LEFT) left += width else right += width
            height = max(height, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        sideWidth = max(left, right)

        // Centre children get what both balanced sides leave; an unbounded row leaves them free.
        val used = 2 * sideWidth
        var centre = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE || sideOf(child) != Side.CENTER) continue
            measureChildWithMargins(child, widthMeasureSpec, used, heightMeasureSpec, 0)
            val lp = child.layoutParams as LayoutParams
            centre = max(centre, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            height = max(height, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }

        val width = used + centre + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(max(width, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(height + paddingTop + paddingBottom, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val innerLeft = paddingLeft
        val innerRight = r - l - paddingRight
        val innerTop = paddingTop
        val innerBottom = b - t - paddingBottom
        var nextLeft = innerLeft
        var nextRight = innerRight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as LayoutParams
            val w = child.measuredWidth
            val h = child.measuredHeight
            val top = when (lp.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> innerTop + lp.topMargin
                Gravity.BOTTOM -> innerBottom - lp.bottomMargin - h
                else -> innerTop + (innerBottom - innerTop - h) / 2 + lp.topMargin - lp.bottomMargin
            }
            val left = when (sideOf(child)) {
                Side.LEFT -> (nextLeft + lp.leftMargin).also { nextLeft = it + w + lp.rightMargin }
                Side.RIGHT -> (nextRight - lp.rightMargin - w).also { nextRight = it - lp.leftMargin }
                Side.CENTER -> {
                    val roomLeft = innerLeft + sideWidth
                    val roomRight = innerRight - sideWidth
                    roomLeft + (roomRight - roomLeft - w) / 2 + lp.leftMargin - lp.rightMargin
                }
            }
            child.layout(left, top, left + w, top + h)
        }
    }
}
