package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import kotlin.math.roundToInt

/**
 * The app's busy indicator: an endless circular spinner, square, [size] dp wide, in one of the
 * [Color] tints. The setters return the view so Java callers can build one in a single
 * expression.
 */
class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyle) {

    /** The tints a spinner comes in, named for the background they suit the opposite of. */
    enum class Color(@ColorRes val res: Int) {
        /** White, for dark backgrounds, photos and video. */
        LIGHT(R.color.white),

        /** Mid grey, for light backgrounds. */
        DARK(R.color.grey_3)
    }

    /**
     * Width and height in dp; 0 leaves the size to the layout params and the framework's default
     * spinner size. The JVM setter is renamed so Java's `setSize(int)` stays the chaining one.
     */
    @set:JvmName("setSizeDp")
    var size: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    /** The current tint. */
    val color: Color
        get() = tint

    private var tint: Color = Color.DARK

    init {
        isIndeterminate = true
        applyColor()
    }

    /** Tints the spinner; returns this for chaining. */
    fun setColor(color: Color): SpinnerView {
        tint = color
        applyColor()
        return this
    }

    /** Sets [size] in dp; returns this for chaining. */
    fun setSize(sizeInt: Int): SpinnerView {
        size = sizeInt
        return this
    }

    private fun applyColor() {
        indeterminateTintList = ColorStateList.valueOf(MNColor(tint.res).get(context))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (size <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // A fixed size wins over the parent's suggestion, so a spinner keeps its size inside
        // match_parent containers; the parent may still clip it when it is smaller.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            size.toFloat(),
            resources.displayMetrics
        ).roundToInt()
        val exact = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
        super.onMeasure(exact, exact)
    }
}
