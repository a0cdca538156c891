package com.syrino.android.ui.components.containers.phasedcontainer

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A container that goes through phases (loading, content, error; or the steps of a flow) and
 * shows the components of one phase at a time, top to bottom. Each phase's components are given
 * up front with [addPhaseComponent]; [showPhase] swaps them in with a short fade. Until a phase is
 * shown the container is empty. The components of hidden phases keep their views and models, so
 * going back to a phase shows it as it was left.
 */
class PhasedContainerComponent(model: ContainerModel = ContainerModel()) :
    BaseCompositeComponent<PhasedContainerComponent, ContainerModel>(model)
{
    val binding by bind { ComponentContainerBinding.bind(it) }

    private val phases = LinkedHashMap<Int, MutableList<BaseComponent<*, *>>>()

    /** The phase shown, or null before the first [showPhase]. */
    var currentPhase: Int? = null
        private set

    override val childContainer: ViewGroup
        get() = binding.root

    override fun getLayoutResource(): Int = R.layout.component_container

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
