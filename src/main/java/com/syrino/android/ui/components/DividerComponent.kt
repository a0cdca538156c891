package com.syrino.android.ui.components

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A horizontal rule between components ([separator]) or blank vertical space ([spaceDivider]). An
 * inset separator keeps [R.dimen.base_separator_inset] clear on both sides.
 */
class DividerComponent(model: DividerModel) : BaseComponent<DividerComponent, DividerModel>(model)
{
    /** Built in code: a plain view of the model's thickness. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        View(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, 0)
        }

    override fun onInitializeLayout(view: View)
    {
        // A divider has nothing to look up or listen to.
    }

    override fun onRenderLayout()
    {
        updateRootLayoutParams { params ->
            params.width = MATCH_PARENT
            params.height = model.thickness.get(viewContext)
            // Only an inset rule sets its side margins, so margins a host asked for stay on a
            // full-width one.
            if (!model.isFullWidth)
            {
                val inset = rootView.resources.getDimensionPixelSize(R.dimen.base_separator_inset)
                params.leftMargin = inset
                params.rightMargin = inset
            }
        }
    }

    override fun onPopulateView()
    {
        val color = model.color
        rootView.setBackgroundColor(if (color == MNColor.EMPTY) Color.TRANSPARENT else color.get(this))
    }

    companion object
    {
        /** A full-width rule [thickness] thick. */
        @JvmStatic
        fun separator(@DimenRes thickness: Int, color: MNColor): DividerComponent =
            create(MNDimen(thickness), color, fullWidth = true)

        /** A hairline rule, across the full width or inset from the sides. */
        @JvmStatic
        fun separator(color: MNColor, fullWidth: Boolean): DividerComponent =
            create(MNDimen(R.dimen.base_separator_thickness), color, fullWidth)

        /** Blank space [height] high. */
        @JvmStatic
        fun spaceDivider(@DimenRes height: Int): DividerComponent =
            create(MNDimen(height), MNColor.EMPTY, fullWidth = true)

        @JvmStatic
        fun spaceDivider10dp(): DividerComponent = spaceDivider(R.dimen.base_space_10dp)

        @JvmStatic
        fun spaceDivider20dp(): DividerComponent = spaceDivider(R.dimen.base_space_20dp)

        private fun create(thickness: MNDimen, color: MNColor, fullWidth: Boolean): DividerComponent =
            DividerComponent(
                DividerModel()
                    .setThickness(thickness)
                    .setColor(color)
                    .setFullWidth(fullWidth)
            )
    }
}
