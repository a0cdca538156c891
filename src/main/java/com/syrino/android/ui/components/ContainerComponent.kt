package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Stacks child components top to bottom. Children can be added and removed at any time; with a
 * view they show (or go) at once, without one they are shown when the view is made. The container
 * takes its content's width unless made [setAsFullWidth]. Taps on it go to its model's click
 * handler, which gets the container's view.
 */
class ContainerComponent @JvmOverloads constructor(
    model: ContainerModel,
    private val isCard: Boolean = false
) : BaseCompositeComponent<ContainerComponent, ContainerModel>(model), ChildrenHostComponent
{
    private var isFullWidth = false

    override fun addChild(child: BaseComponent<*, *>)
    {
        addComponent(child)
    }

    override fun removeChild(child: BaseComponent<*, *>)
    {
        removeComponent(child)
    }

    override fun clearChildren()
    {
        clearComponents()
    }

    /** Makes the container as wide as its parent, so its children can align across that width. */
    fun setAsFullWidth(): ContainerComponent
    {
        isFullWidth = true
        renderView()
        return this
    }

    override fun onRenderLayout()
    {
        updateRootLayoutParams { params -> params.width = if (isFullWidth) MATCH_PARENT else WRAP_CONTENT }

        val color = model.backgroundColor
        rootView.background = when
        {
            isCard -> GradientDrawable().apply {
                cornerRadius = resolveDimen(R.dimen.base_card_corner_radius)
                setColor(color.get(this@ContainerComponent))
            }
            color != MNColor.EMPTY -> ColorDrawable(color.get(this))
            else -> null
        }
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }

    companion object
    {
        /** A plain container: no fill, no corners. */
        @JvmStatic
        fun createBox(): ContainerComponent = ContainerComponent(ContainerModel())

        /** A container drawn as a card with rounded corners, in the model's fill colour. */
        @JvmStatic
        fun createCard(): ContainerComponent = ContainerComponent(ContainerModel(), isCard = true)
    }
}
