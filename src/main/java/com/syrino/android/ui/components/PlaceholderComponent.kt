package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Stands in for content that is still loading: a spinning progress indicator centred in a frame
 * that fills the space it is given (at least [R.dimen.base_placeholder_min_height] high, so it
 * shows inside scrolling pages too). Hosts swap it for the content, or hide it with its model.
 */
class PlaceholderComponent(model: PlaceholderModel) : BaseComponent<PlaceholderComponent, PlaceholderModel>(model)
{
    private var spinner: ProgressBar? = null

    /** Built in code: a frame holding one spinner. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            minimumHeight = context.resources.getDimensionPixelSize(R.dimen.base_placeholder_min_height)
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            )
        }
    }

    override fun onInitializeLayout(view: View)
    {
        spinner = (view as ViewGroup).getChildAt(0) as ProgressBar
    }

    override fun onRenderLayout()
    {
        spinner?.indeterminateTintList = ColorStateList.valueOf(model.spinnerColor.get(this))
    }

    override fun onPopulateView()
    {
        // Nothing to fill: the spinner is all there is.
    }

    companion object
    {
        /** A white spinner, for dark pages and pages in a space's colour. */
        @JvmStatic
        fun whiteSpinnerPlaceholder(): PlaceholderComponent = PlaceholderComponent(PlaceholderModel(MNColor.white))
    }
}
