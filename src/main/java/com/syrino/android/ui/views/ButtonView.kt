package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.DefaultThemeContext
import kotlin.math.roundToInt

/**
 * A filled button (in the default theme's button colours) whose label can give way to a spinner while the action it started runs. The
 * label is taken from `android:text` when the button comes from a layout.
 */
class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(DefaultThemeContext.textOnButtonColor.get(context))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        isAllCaps = false
    }

    private val spinner = SpinnerView(context).setColor(SpinnerView.Color.LIGHT).setSize(20)

    init {
        background = GradientDrawable().apply {
            cornerRadius = dp(4).toFloat()
            setColor(DefaultThemeContext.buttonColor.get(context))
        }
        minimumHeight = dp(40)
        setPadding(dp(16), dp(8), dp(16), dp(8))
        isClickable = true
        isFocusable = true

        addView(label, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        addView(spinner, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        spinner.visibility = INVISIBLE

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            label.text = a.getText(0)
            a.recycle()
        }
    }

    /** The button's label. */
    fun setText(text: CharSequence?) {
        label.text = text
    }

    /** The button's label, resolved against this view's context. */
    fun setText(text: MNString) {
        label.text = text.get(context)
    }

    /**
     * Shows the spinner in place of the label ([show] true) or the label again. While the spinner
     * shows the button is disabled, so a second tap cannot start the action twice; the label stays
     * laid out (invisible) so the button keeps its width.
     */
    @JvmOverloads
    fun showSpinner(show: Boolean = true) {
        label.visibility = if (show) INVISIBLE else VISIBLE
        spinner.visibility = if (show) VISIBLE else INVISIBLE
        isEnabled = !show
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
            .roundToInt()
}
