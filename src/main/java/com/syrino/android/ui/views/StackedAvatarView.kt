package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Several round pictures overlapping one another (the members of a group conversation), at most
 * [setMaxItemCount] of them, followed by a "+N" bubble when the group has more members than are
 * shown ([setOriginalAvatarCount]). Each setter may be called in any order: the pictures are
 * rebuilt once, at the next measure.
 */
class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /** The ring drawn around each picture, which also separates overlapping pictures. */
    enum class BorderStyle(@ColorRes val colorRes: Int, val widthDp: Float) {
        NONE(0, 0f),
        GREY_3_THIN(R.color.grey_3, 1f),
        WHITE_THIN(R.color.white, 1f),
        WHITE_THICK(R.color.white, 2f)
    }

    /** How far apart neighbouring pictures sit, as the share of a picture left uncovered. */
    enum class Spacing(val visibleFraction: Float) {
        SMALL(0.5f),
        MEDIUM(0.65f),
        LARGE(0.8f)
    }

    /** The direction the pictures step in. */
    enum class Layout {
        /** Left to right, on one line. */
        HORIZONTAL,

        /** Left to right and top to bottom at once, as in a two-person group icon. */
        DIAGONAL
    }

    /** The diameter of each picture. */
    enum class Size(val diameterDp: Int) {
        TINY(24),
        SMALL(32),
        MEDIUM(40),
        LARGE(56)
    }

    private var urls: List<String?> = emptyList()
    private var borderStyle = BorderStyle.NONE
    private var maxItemCount = Int.MAX_VALUE
    private var originalAvatarCount = -1
    private var spacing = Spacing.MEDIUM
    private var layout = Layout.HORIZONTAL
    private var size = Size.SMALL

    /** Set by every setter; the children are rebuilt at the next measure. */
    private var isDirty = true

    init {
        isChildrenDrawingOrderEnabled = true
    }

    /** Shows [urls] (a null or blank one as a grey disc), each ringed in [borderStyle]. */
    fun setAvatarUrls(urls: List<String?>, borderStyle: BorderStyle) {
        this.urls = urls.toList()
        this.borderStyle = borderStyle
        // A new list brings its own count; a larger group total is set again after it.
        originalAvatarCount = -1
        markDirty()
    }

    /** Shows no more than [count] pictures; the rest count towards the "+N" bubble. */
    fun setMaxItemCount(count: Int) {
        maxItemCount = max(0, count)
        markDirty()
    }

    /**
     * The size of the whole group the pictures stand for. When it is larger than the number of
     * pictures shown, a "+N" bubble tells how many are not.
     */
    fun setOriginalAvatarCount(count: Int) {
        originalAvatarCount = count
        markDirty()
    }

    fun setSpacing(spacing: Spacing) {
        this.spacing = spacing
        markDirty()
    }

    fun setLayout(layout: Layout) {
        this.layout = layout
        markDirty()
    }

    fun setSize(size: Size) {
        this.size = size
        markDirty()
    }

    private fun markDirty() {
        isDirty = true
        requestLayout()
        invalidate()
    }

    private val shownCount: Int
        get() = minOf(urls.size, maxItemCount)

    private val hiddenCount: Int
        get() = max(0, (if (originalAvatarCount < 0) urls.size else originalAvatarCount) - shownCount)

    private fun rebuild() {
        removeAllViewsInLayout()
        val diameter = dp(size.diameterDp.toFloat())
        val border = dp(borderStyle.widthDp)
        for (i in 0 until shownCount) {
            val image = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(border, border, border, border)
                if (borderStyle != BorderStyle.NONE) {
                    background = oval(MNColor(borderStyle.colorRes).get(context))
                }
            }
            val url = urls[i]
            if (url.isNullOrBlank()) {
                image.setImageDrawable(oval(MNColor.grey_6.get(context)))
            } else {
                image.load(url) {
                    // Cropped round so the ring shows evenly around the picture.
                    transformations(CircleCropTransformation())
                    placeholder(oval(MNColor.grey_6.get(context)))
                    error(oval(MNColor.grey_6.get(context)))
                }
            }
            addViewInLayout(image, -1, LayoutParams(diameter, diameter), true)
        }
        val hidden = hiddenCount
        if (hidden > 0) {
            val bubble = TextView(context).apply {
                text = "+$hidden"
                gravity = Gravity.CENTER
                maxLines = 1
                setTextColor(MNColor.grey_1.get(context))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, diameter * 0.36f)
                background = oval(MNColor.grey_7.get(context)).apply {
                    if (border > 0) setStroke(border, MNColor(borderStyle.colorRes).get(context))
                }
            }
            addViewInLayout(bubble, -1, LayoutParams(diameter, diameter), true)
        }
        isDirty = false
    }

    /** The distance from one picture's start to the next one's. */
    private fun step(diameter: Int): Int = (diameter * spacing.visibleFraction).roundToInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isDirty) rebuild()
        val diameter = dp(size.diameterDp.toFloat())
        val exact = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(exact, exact)
        }
        val extent = if (childCount == 0) 0 else diameter + (childCount - 1) * step(diameter)
        val width = extent + paddingLeft + paddingRight
        val height = paddingTop + paddingBottom + when {
            childCount == 0 -> 0
            layout == Layout.DIAGONAL -> extent
            else -> diameter
        }
        setMeasuredDimension(
            View.resolveSize(width, widthMeasureSpec),
            View.resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val diameter = dp(size.diameterDp.toFloat())
        val step = step(diameter)
        for (i in 0 until childCount) {
            val left = paddingLeft + i * step
            val top = paddingTop + if (layout == Layout.DIAGONAL) i * step else 0
            getChildAt(i).layout(left, top, left + diameter, top + diameter)
        }
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int =
        // The first picture lies on top of the ones after it, so the stack reads from its start.
        childCount - 1 - drawingPosition

    private fun oval(color: Int) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()
}
