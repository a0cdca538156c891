package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A titled section whose child components can be folded away: tapping the header expands or
 * collapses them, with a fade. While expanded the section gets 16dp above and below, collapsed it
 * is just the header. Children are added like in any composite and live in
 * [binding]`.expandedContainer`.
 */
class CollapsibleContainerComponent(model: CollapsibleContainerModel) :
    BaseCompositeComponent<CollapsibleContainerComponent, CollapsibleContainerModel>(model), ChildrenHostComponent
{
    val binding by bind { ComponentCollapsibleContainerBinding.bind(it) }

    override val childContainer: ViewGroup
        get() = binding.expandedContainer

    override fun getLayoutResource(): Int = R.layout.component_collapsible_container

    override fun onInitializeLayout(view: View)
    {
        // The header folds and unfolds; taps elsewhere go to the model's click handler as usual.
        binding.collapsibleHeader.setOnClickListener { model.toggleExpanded() }
    }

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

    /** Shows the model's title and points the chevron down (collapsed) or up (expanded). */
    fun reRenderHeader()
    {
        binding.collapsibleTitle.text = model.title.get(viewContext)
        binding.collapsibleIcon.rotation = if (model.isExpanded) CHEVRON_UP else CHEVRON_DOWN
        binding.collapsibleHeader.contentDescription = binding.collapsibleTitle.text
    }

    override fun onRenderLayout()
    {
        reRenderHeader()
        // Only an expand or collapse is reported, not every re-render.
        if (model.pendingExpandCollapseAnimation)
            model.signalExpansionEvent()
        // The fade starts before padding and visibility change, so both are animated.
        if (binding.root.isAttachedToWindow)
            TransitionManager.beginDelayedTransition(binding.expandedContainer, Fade())
        val padding = if (model.isExpanded) R.dimen.pixel_16dp else R.dimen.pixel_0dp
        rootView.alterPaddingRes(top = padding, bottom = padding)
        binding.expandedContainer.visible(model.isExpanded)
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }

    private companion object
    {
        // The chevron drawable points to the end; turned a quarter either way it points down or up.
        const val CHEVRON_DOWN = 90f
        const val CHEVRON_UP = -90f
    }
}
