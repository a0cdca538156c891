package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.ColorUtils
import com.syrino.android.app.models.colors.MNColor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A hot-cold bar chart: [SLOT_COUNT] bars from cold (left, blue) to hot (right, red), each as tall
 * as its share of the largest value, as for the answers to a poll on a cold-to-hot scale. The
 * chart's marker is the slot at the values' weighted mean; the chart does not draw it but tells
 * [OnMarkerRenderEventListener] where and in which colour it belongs, so the host can place its
 * own marker line.
 */
class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Hears where the marker goes each time it moves or changes colour. */
    fun interface OnMarkerRenderEventListener {
        /** [color] is the marker slot's bar colour; [index] is the slot, 0 until [SLOT_COUNT]. */
        fun onRenderMarker(color: Int, index: Int)
    }

    private val values = FloatArray(SLOT_COUNT)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()
    private var listener: OnMarkerRenderEventListener? = null

    /** The marker last reported, so a redraw with nothing changed tells the listener nothing. */
    private var reportedIndex = -1
    private var reportedColor = 0

    /**
     * The value of each slot, coldest first; values past [SLOT_COUNT] are ignored and missing ones
     * count as 0. Negative values count as 0.
     */
    fun setValues(values: List<Float>) {
        for (i in 0 until SLOT_COUNT) {
            this.values[i] = max(0f, values.getOrNull(i) ?: 0f)
        }
        invalidate()
    }

    /** Sets the listener; a new listener hears the current marker at the next draw. */
    fun setOnMarkerRenderEventListener(listener: OnMarkerRenderEventListener?) {
        this.listener = listener
        reportedIndex = -1
        invalidate()
    }

    /** The colour of slot [index]: cold blue blending into hot red across the chart. */
    private fun colorOf(index: Int): Int = ColorUtils.blendARGB(
        MNColor.blue_3.get(context),
        MNColor.color_17.get(context),
        index / (SLOT_COUNT - 1f)
    )

    /** The slot nearest the values' weighted mean, or -1 while every value is 0. */
    private fun markerIndex(): Int {
        val total = values.sum()
        if (total <= 0f) return -1
        val mean = values.withIndex().sumOf { (i, v) -> (i * v).toDouble() } / total
        return mean.roundToInt().coerceIn(0, SLOT_COUNT - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val width = (this.width - paddingLeft - paddingRight).toFloat()
        val height = (this.height - paddingTop - paddingBottom).toFloat()
        if (width <= 0f || height <= 0f) return

        val gap = dp(2f)
        val barWidth = (width - gap * (SLOT_COUNT - 1)) / SLOT_COUNT
        val largest = values.maxOrNull()?.takeIf { it > 0f } ?: 1f
        for (i in 0 until SLOT_COUNT) {
            // Empty slots keep a sliver of bar so the scale stays readable.
            val barHeight = max(dp(2f), height * values[i] / largest)
            val x = left + i * (barWidth + gap)
            bar.set(x, top + height - barHeight, x + barWidth, top + height)
            barPaint.color = colorOf(i)
            canvas.drawRoundRect(bar, dp(2f), dp(2f), barPaint)
        }

        val index = markerIndex()
        if (index < 0) return
        val color = colorOf(index)
        if (index != reportedIndex || color != reportedColor) {
            reportedIndex = index
            reportedColor = color
            listener?.onRenderMarker(color, index)
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        /** The number of slots on the scale. */
        const val SLOT_COUNT = 10
    }
}
