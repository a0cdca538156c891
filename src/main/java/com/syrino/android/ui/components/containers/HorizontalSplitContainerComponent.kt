package com.syrino.android.ui.components.containers

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.math.roundToInt

/**
 * Two components side by side in columns of equal width: the left one at the start of its column,
 * the right one at the end of its own (a component as wide as its column fills it). Margins the
 * children set keep them apart; the model caps the row's width and lines up columns of different
 * heights.
 */
class HorizontalSplitContainerComponent(model: HorizontalSplitContainerModel) :
    BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model)
{
    val binding by bind { ComponentSplitContainerBinding.bind(it) }

    private val left = ComponentSlot(this) { binding.leftContainer }
    private val right = ComponentSlot(this) { binding.rightContainer }

    val leftComponent: BaseComponent<*, *>?
        get() = left.component

    val rightComponent: BaseComponent<*, *>?
        get() = right.component

    override fun getLayoutResource(): Int = R.layout.component_split_container

    override fun onInitializeLayout(view: View)
    {
    }

    override fun attachRootView(view: View)
    {
        val isNewView = !hasRootView() || rootView !== view
        super.attachRootView(view)
        // The children go in after the container is set up, so their clickable views are not
        // taken for the container's own.
        if (isNewView)
        {
            left.show()
            right.show()
        }
    }

    /** Shows [component] in the left column, in place of the one there; null empties it. */
    fun setLeftComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent
    {
        left.set(component)
        return this
    }

    /** Shows [component] in the right column, in place of the one there; null empties it. */
    fun setRightComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent
    {
        right.set(component)
        return this
    }

    /** 0 top, 1 centre, 2 bottom; see [HorizontalSplitContainerModel.verticalAlignment]. */
    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent
    {
        model.setVerticalAlignment(alignment)
        return this
    }

    override fun onRenderLayout()
    {
        val row = binding.root
        val columnWidth = model.columnWidth
        row.maxWidthPx = (columnWidth * row.resources.displayMetrics.density).roundToInt()
        // A capped row sits in the middle of a wider parent.
        if (columnWidth > 0)
            setRootLayoutGravity(Gravity.CENTER_HORIZONTAL)

        row.gravity = when (model.verticalAlignment)
        {
            HorizontalSplitContainerModel.ALIGN_CENTER -> Gravity.CENTER_VERTICAL
            HorizontalSplitContainerModel.ALIGN_BOTTOM -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }

    override fun renderAndPopulate()
    {
        super.renderAndPopulate()
        left.component?.renderAndPopulate()
        right.component?.renderAndPopulate()
    }
}
