package com.syrino.android.ui.components.containers

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Layers child components over each other, the first added at the bottom: a picture with a label
 * over it, a spinner over content. Each child places itself in the frame through its own gravity
 * (see [com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent]). The model's
 * fill colour, if any, is drawn behind them all.
 */
class FrameComponent(model: ContainerModel = ContainerModel()) :
    BaseCompositeComponent<FrameComponent, ContainerModel>(model), ChildrenHostComponent
{
    val binding by bind { ComponentFrameBinding.bind(it) }

    override val childContainer: ViewGroup
        get() = binding.root

    override fun getLayoutResource(): Int = R.layout.component_frame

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

    override fun onRenderLayout()
    {
        val color = model.backgroundColor
        binding.root.background = if (color == MNColor.EMPTY) null else ColorDrawable(color.get(this))
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }
}
