package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * A settings row: a label with an on/off switch at its end. A tap anywhere on the row asks
 * [toggleResponder] whether the switch may flip; if so the switch flips, [onToggleChanged] hears
 * the new state and then the row's click listener runs. The label is taken from `android:text`
 * when the row comes from a layout.
 */
class LabelSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Decides whether a tap may flip the switch to [willBeChecked]; false keeps the state. */
    fun interface ToggleResponder : Serializable {
        fun accept(willBeChecked: Boolean, view: LabelSwitchView): Boolean
    }

    private val label = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }

    // The row handles the taps, so the switch itself must not take them: otherwise it would flip
    // without asking the responder.
    private val switch = Switch(context).apply {
        isClickable = false
        isFocusable = false
    }

    /** True while the switch is on. */
    val toggleState: Boolean
        get() = switch.isChecked

    /** Asked before each flip made by a tap; null lets every tap flip the switch. */
    var toggleResponder: ToggleResponder? = null

    /** Hears the new state after a tap flipped the switch (not after [setToggle]). */
    var onToggleChanged: MNBiConsumer<Boolean, LabelSwitchView>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
            .roundToInt()
        setPadding(0, padding, 0, padding)

        addView(label, LayoutParams(0, WRAP_CONTENT, 1f))
        addView(switch, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            label.text = a.getText(0)
            a.recycle()
        }
    }

    /** Sets the switch without asking the responder or telling the listeners, as when binding. */
    fun setToggle(checked: Boolean) {
        switch.isChecked = checked
    }

    override fun performClick(): Boolean {
        // The row's click listener runs only after a flip the responder allowed, so the super
        // call (which would run it unconditionally) is replaced by callOnClick below.
        val willBeChecked = !toggleState
        val responder = toggleResponder
        if (responder == null || responder.accept(willBeChecked, this)) {
            setToggle(willBeChecked)
            MNCallback.safeInvoke(onToggleChanged, toggleState, this)
            playSoundEffect(SoundEffectConstants.CLICK)
            callOnClick()
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
        return true
    }
}
