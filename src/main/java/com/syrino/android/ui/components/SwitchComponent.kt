package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * A settings row: the model's title with an on/off switch at its end. A tap anywhere on the row
 * flips the switch (through the model, whose toggle handler hears it) and then goes to the model's
 * click handler. While the model is busy a spinner stands in for the switch and taps are ignored.
 */
class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model)
{
    private lateinit var title: TextView
    private lateinit var switch: Switch
    private lateinit var spinner: SpinnerView

    /** Built in code: the title, and the switch with a spinner in its place, in a row. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, ROW_MIN_HEIGHT_DP)
            setPadding(padding, 0, padding, 0)
            isClickable = true
            isFocusable = true
            addView(TextView(context), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(
                FrameLayout(context).apply {
                    // The row takes the taps, so the switch does not flip without the model.
                    addView(Switch(context).apply {
                        isClickable = false
                        isFocusable = false
                    }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
                    addView(SpinnerView(context).setSize(SPINNER_SIZE_DP), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
                },
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            )
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val row = view as ViewGroup
        title = row.getChildAt(0) as TextView
        val slot = row.getChildAt(1) as ViewGroup
        switch = slot.getChildAt(0) as Switch
        spinner = slot.getChildAt(1) as SpinnerView

        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            if (model.isBusy) return@setOnClickListener
            model.toggleByUser()
            model.onClickHandler?.invoke(clicked)
        }
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        title.setTextAppearance(R.style.TextStyle3_Regular)
        title.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(context))
        switch.thumbTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(themeContext.buttonColor.get(context), MNColor.white.get(context))
        )
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        switch.isChecked = model.isChecked
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // The switch keeps its place (invisible), so the row does not change width.
        switch.visibility = if (busy) View.INVISIBLE else View.VISIBLE
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        rootView.isEnabled = !busy
    }

    private companion object
    {
        const val ROW_MIN_HEIGHT_DP = 52
        const val SPINNER_SIZE_DP = 20
    }
}
