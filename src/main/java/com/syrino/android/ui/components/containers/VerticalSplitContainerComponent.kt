package com.syrino.android.ui.components.containers

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Splits the height it is given between two components: the bottom one (a footer with buttons)
 * takes the height it needs and the top one (a list, a form) all that is left, so the footer
 * stays at the bottom however little or much the top shows. The model's fill colour, if any, is
 * drawn behind both.
 */
class VerticalSplitContainerComponent(model: ContainerModel = ContainerModel()) :
    BaseComponent<VerticalSplitContainerComponent, ContainerModel>(model)
{
    val binding by bind { ComponentSplitContainerVerticalBinding.bind(it) }

    private val top = ComponentSlot(this) { binding.topContainer }
    private val bottom = ComponentSlot(this) { binding.bottomContainer }

    val topComponent: BaseComponent<*, *>?
        get() = top.component

    val bottomComponent: BaseComponent<*, *>?
        get() = bottom.component

    override fun getLayoutResource(): Int = R.layout.component_split_container_vertical

    override fun onInitializeLayout(view: View)
    {
    }

    override fun attachRootView(view: View)
    {
        val isNewView = !hasRootView() || rootView !== view
        super.attachRootView(view)
        // As in the horizontal split: children go in after the container is set up.
        if (isNewView)
        {
            top.show()
            bottom.show()
        }
    }

    override fun onRenderLayout()
    {
        // The split only means something with a height to split: the whole of the parent's.
        updateRootLayoutParams { params -> params.height = MATCH_PARENT }
        val color = model.backgroundColor
        binding.root.background = if (color == MNColor.EMPTY) null else ColorDrawable(color.get(this))
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }

    override fun renderAndPopulate()
    {
        super.renderAndPopulate()
        top.component?.renderAndPopulate()
        bottom.component?.renderAndPopulate()
    }
}
