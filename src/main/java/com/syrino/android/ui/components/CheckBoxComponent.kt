package com.syrino.android.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row with a check box (or radio button) and its label, and an optional tooltip icon at its
 * end. A tap anywhere on the row toggles the box (or lets its [CheckboxGroup] decide), then goes
 * to the model's click handler, which so reads the new state. A tap on the tooltip icon goes to
 * the model's tooltip listener instead.
 */
class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model)
{
    /**
     * The tooltip icon at the end of a check box row; [showTooltip] shows a text bubble under it
     * until the member taps elsewhere.
     */
    class TooltipIcon(context: Context) : ImageView(context)
    {
        private var popup: PopupWindow? = null

        init
        {
            scaleType = ScaleType.FIT_CENTER
            isClickable = true
            isFocusable = true
        }

        fun showTooltip(text: String)
        {
            popup?.dismiss()
            val padding = dpToPx(context, TOOLTIP_PADDING_DP)
            val bubble = TextView(context).apply {
                this.text = text
                setTextAppearance(R.style.TextStyle4_White_Regular)
                setTextColor(MNColor.white.get(context))
                maxWidth = dpToPx(context, TOOLTIP_MAX_WIDTH_DP)
                setPadding(padding, padding, padding, padding)
                background = GradientDrawable().apply {
                    cornerRadius = dpToPx(context, TOOLTIP_CORNER_DP).toFloat()
                    setColor(MNColor.grey_1.get(context))
                }
            }
            // Focusable with a background, so a tap outside or the back key dismisses it.
            popup = PopupWindow(bubble, WRAP_CONTENT, WRAP_CONTENT, true).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isOutsideTouchable = true
                setOnDismissListener { popup = null }
                showAsDropDown(this@TooltipIcon)
            }
        }

        override fun onDetachedFromWindow()
        {
            // A bubble must not outlive the screen it explains.
            popup?.dismiss()
            super.onDetachedFromWindow()
        }
    }

    private lateinit var checkBox: CheckBox
    private lateinit var radioButton: RadioButton
    private lateinit var label: TextView
    private lateinit var tooltip: TooltipIcon

    /** Built in code: box, radio button (one of them shows), label and tooltip icon in a row. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, ROW_MIN_HEIGHT_DP)
            isClickable = true
            isFocusable = true
            addView(passive(CheckBox(context)), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(passive(RadioButton(context)), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(
                TextView(context),
                LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { marginStart = dpToPx(context, LABEL_GAP_DP) }
            )
            addView(TooltipIcon(context))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val row = view as ViewGroup
        checkBox = row.getChildAt(0) as CheckBox
        radioButton = row.getChildAt(1) as RadioButton
        label = row.getChildAt(2) as TextView
        tooltip = row.getChildAt(3) as TooltipIcon

        // The row toggles first and then reports the tap, so the handler sees the new state.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            model.toggleByUser()
            model.onClickHandler?.invoke(clicked)
        }
        tooltip.setOnClickListener { model.tooltipClickListener?.accept(tooltip) }
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        val isRadio = model.style == CheckBoxModel.STYLE_RADIO
        checkBox.visibility = if (isRadio) View.GONE else View.VISIBLE
        radioButton.visibility = if (isRadio) View.VISIBLE else View.GONE

        val accent = when (model.colorStyle)
        {
            CheckBoxModel.ColorStyle.NETWORK -> Network.current().theme.linkColor
            CheckBoxModel.ColorStyle.SPACE -> themeContext.linkColor
        }
        val tint = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(accent.get(context), MNColor.grey_4.get(context))
        )
        checkBox.buttonTintList = tint
        radioButton.buttonTintList = tint

        label.setTextAppearance(R.style.TextStyle3_Regular)
        label.setTextColor(model.textColorStyle.color.get(context))

        if (model.hasTooltip())
        {
            val size = dpToPx(context, model.tooltipSize)
            tooltip.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = dpToPx(context, LABEL_GAP_DP) }
            tooltip.setImageResource(model.tooltipIconResId)
            tooltip.setColorFilter(model.tooltipColor.get(context))
            tooltip.visibility = View.VISIBLE
        }
        else
            tooltip.visibility = View.GONE
    }

    override fun onPopulateView()
    {
        label.text = model.text.get(viewContext)
        checkBox.isChecked = model.isChecked
        radioButton.isChecked = model.isChecked
    }

    /** The box only shows the state: taps belong to the row, which asks the model first. */
    private fun <B : CompoundButton> passive(button: B): B = button.apply {
        isClickable = false
        isFocusable = false
    }

    private companion object
    {
        const val ROW_MIN_HEIGHT_DP = 44
        const val LABEL_GAP_DP = 8
        const val TOOLTIP_PADDING_DP = 12
        const val TOOLTIP_MAX_WIDTH_DP = 260
        const val TOOLTIP_CORNER_DP = 8
    }
}
