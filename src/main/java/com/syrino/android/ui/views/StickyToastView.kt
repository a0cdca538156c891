package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import kotlin.math.roundToInt

/**
 * A small pill that floats over a list and stays until dismissed (a "New messages" badge over a
 * chat): [show] slides it in, [hide] slides it out, and a tap goes to the view's click listener.
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    /** The pill's colours. */
    enum class Style(@ColorRes val backgroundRes: Int, @ColorRes val textRes: Int) {
        /** White with dark text. */
        DEFAULT(R.color.white, R.color.grey_1),

        /** Dark with white text: the default turned around, for light screens. */
        DEFAULT_INVERTED(R.color.grey_1, R.color.white),

        /** Pale grey with dark text, for dark screens. */
        LIGHT(R.color.grey_7, R.color.grey_1)
    }

    private val pill = GradientDrawable()

    /** The colours in use; [Style.DEFAULT] until set. */
    var style: Style = Style.DEFAULT
        set(value) {
            field = value
            applyStyle()
        }

    /** True from [show] until [hide]. */
    var isShowing: Boolean = false
        private set

    init {
        gravity = Gravity.CENTER
        maxLines = 1
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setPadding(dp(14), dp(6), dp(14), dp(6))
        // Raised so it reads as floating over the list beneath it.
        elevation = dp(4).toFloat()
        background = pill
        isClickable = true
        visibility = GONE
        applyStyle()
    }

    fun setTitle(@StringRes res: Int) {
        setText(res)
    }

    fun setTitle(title: CharSequence?) {
        text = title
    }

    /** Slides the pill in from above, unless it is already showing. */
    fun show() {
        if (isShowing) return
        isShowing = true
        animate().cancel()
        visibility = VISIBLE
        alpha = 0f
        translationY = -dp(16).toFloat()
        animate().alpha(1f).translationY(0f).setDuration(ANIMATION_MS).start()
    }

    /** Slides the pill out upwards and removes it from the layout once gone. */
    fun hide() {
        if (!isShowing) return
        isShowing = false
        animate().cancel()
        animate().alpha(0f).translationY(-dp(16).toFloat()).setDuration(ANIMATION_MS)
            .withEndAction {
                // A show() during the animation wins; the pill must not vanish under it.
                if (!isShowing) visibility = GONE
            }
            .start()
    }

    private fun applyStyle() {
        pill.cornerRadius = dp(100).toFloat()
        pill.setColor(MNColor(style.backgroundRes).get(context))
        setTextColor(MNColor(style.textRes).get(context))
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
            .roundToInt()

    private companion object {
        const val ANIMATION_MS = 200L
    }
}
