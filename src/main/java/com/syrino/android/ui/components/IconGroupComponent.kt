package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * A row of icons of one size and one colour, as the symbol over an empty state. The size (dp) and
 * colour ([COLOR_GREY], [COLOR_WHITE], [COLOR_THEME]) are the component's; the icons and their
 * placement are the model's.
 */
class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model)
{
    private var sizeDp = DEFAULT_SIZE_DP
    private var color = COLOR_GREY

    /** Built in code: a horizontal row that gets one image view per icon. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }

    override fun onInitializeLayout(view: View)
    {
        // The icons are added when the model is populated.
    }

    override fun onRenderLayout()
    {
        (rootView as LinearLayout).gravity = model.iconGravity
    }

    override fun onPopulateView()
    {
        val row = rootView as LinearLayout
        val context = viewContext
        val size = dpToPx(context, sizeDp)
        val gap = dpToPx(context, ICON_GAP_DP)
        val tint = tintColor().get(context)
        row.removeAllViews()
        model.iconResIds.forEachIndexed { index, res ->
            row.addView(
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(res)
                    setColorFilter(tint)
                },
                LinearLayout.LayoutParams(size, size).apply { if (index > 0) marginStart = gap }
            )
        }
    }

    /** The icons' width and height in dp. */
    fun setSize(sizeDp: Int): IconGroupComponent
    {
        this.sizeDp = sizeDp
        renderView()
        return this
    }

    /** One of [COLOR_GREY], [COLOR_WHITE], [COLOR_THEME]. */
    fun setColor(color: Int): IconGroupComponent
    {
        this.color = color
        renderView()
        return this
    }

    private fun tintColor(): MNColor = when (color)
    {
        COLOR_GREY -> ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)
        COLOR_WHITE -> MNColor.white
        COLOR_THEME -> themeContext.linkColor
        else ->
        {
            Timber.w("Icon colour %d not implemented!", color)
            ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)
        }
    }

    companion object
    {
        /** Muted grey, for icons on the page background. */
        const val COLOR_GREY = 0

        /** White, for dark backgrounds such as the chat's. */
        const val COLOR_WHITE = 1

        /** The theme's accent colour. */
        const val COLOR_THEME = 2

        private const val DEFAULT_SIZE_DP = 24
        private const val ICON_GAP_DP = 8
    }
}
