package com.syrino.android.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.annotation.ColorInt
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A dropdown of the model's entries, showing the selected one. Entries are written by the custom
 * data renderer ([setCustomDataRenderer]), else by their `toString()`. A pick by the member
 * becomes the model's selection and goes to its listener as picked by the member. With entries
 * but no selection, the first entry (the one shown) becomes the selection.
 */
class DropdownComponent<T>(model: DropdownModel<T>) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model)
{
    private lateinit var spinner: Spinner
    private lateinit var adapter: DropdownComponentAdapter<T>

    private var renderer: ((Context, T) -> String)? = null

    // The position the component itself last set, so the spinner's report of it is not taken
    // for the member's pick.
    private var shownPosition = AdapterView.INVALID_POSITION

    /** Built in code: a spinner in a frame that draws the style's background. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            minimumHeight = dpToPx(context, MIN_HEIGHT_DP)
            addView(Spinner(context, Spinner.MODE_DROPDOWN), FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        spinner = (view as ViewGroup).getChildAt(0) as Spinner
        adapter = DropdownComponentAdapter(this, view.context, model.entries)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
            {
                if (position == shownPosition) return
                shownPosition = position
                model.entries.getOrNull(position)?.let { model.select(it, byUser = true) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?)
            {
            }
        }
        // A spinner is an adapter view, which refuses click listeners; kept unclickable until the
        // base has looked for clickable views to wire to the model's click handler (right after
        // this), it is left out of that.
        spinner.isClickable = false
    }

    override fun onRenderLayout()
    {
        spinner.isClickable = true
        val context = viewContext
        rootView.background = GradientDrawable().apply {
            cornerRadius = dpToPx(context, CORNER_RADIUS_DP).toFloat()
            when (model.style)
            {
                DropdownStyle.DEFAULT -> setStroke(dpToPx(context, 1), ifDarkLight(MNColor.grey_4, MNColor.borderColor).get(context))
                DropdownStyle.LIVE_BROADCAST -> setColor(ifDarkLight(MNColor.grey_2, MNColor.placeholder).get(context))
            }
        }
    }

    override fun onPopulateView()
    {
        adapter.notifyDataSetChanged()
        if (model.entries.isEmpty()) return
        if (model.selectedItem == null)
            model.selectedItem = model.entries.first()
        val position = model.entries.indexOf(model.selectedItem)
        if (position < 0) return
        shownPosition = position
        if (position != spinner.selectedItemPosition)
            spinner.setSelection(position, false)
    }

    /** Writes each entry as [renderer] says, given the view's context and the entry. */
    fun setCustomDataRenderer(renderer: (Context, T) -> String): DropdownComponent<T>
    {
        this.renderer = renderer
        if (hasRootView()) adapter.notifyDataSetChanged()
        return this
    }

    /** The text that shows [item]. */
    fun renderItem(context: Context, item: T): String = renderer?.invoke(context, item) ?: item.toString()

    /** The entries' text colour for the model's style. */
    @ColorInt
    fun textColor(context: Context): Int = when (model.style)
    {
        DropdownStyle.DEFAULT -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        DropdownStyle.LIVE_BROADCAST -> ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    }.get(context)

    private companion object
    {
        const val MIN_HEIGHT_DP = 44
        const val CORNER_RADIUS_DP = 8
    }
}
