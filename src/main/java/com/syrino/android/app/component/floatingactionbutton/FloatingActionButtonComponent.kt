package com.syrino.android.app.component.floatingactionbutton

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.syrino.android.ui.components.dpToPx
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The round action button floating over a list. Usually attached to the button a screen's layout
 * already holds ([attachRootView]); made on its own it is a round image button. It shows the
 * model's icon on the theme's button colour, hides while the model is gone, and reports taps to
 * the model's click handler.
 */
class FloatingActionButtonComponent(model: FloatingActionButtonModel) :
    BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model)
{
    /** Built in code when not attached to a layout's button. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val size = dpToPx(context, SIZE_DP)
        return ImageButton(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            elevation = dpToPx(context, ELEVATION_DP).toFloat()
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    override fun onInitializeLayout(view: View)
    {
        // The button has nothing to look up: it is the root view itself.
    }

    override fun onRenderLayout()
    {
        val view = rootView
        // Tinting keeps the shape of whatever background the layout gave the button.
        view.backgroundTintList = ColorStateList.valueOf(themeContext.buttonColor.get(view.context))
        if (view is ImageView)
            view.imageTintList = ColorStateList.valueOf(themeContext.textOnButtonColor.get(view.context))
    }

    override fun onPopulateView()
    {
        (rootView as? ImageView)?.setImageResource(model.iconResId)
    }

    private companion object
    {
        const val SIZE_DP = 56
        const val ELEVATION_DP = 6
    }
}
