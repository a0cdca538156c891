package com.syrino.android.app.component.viewpager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Hosts a ViewPager2 whose adapter, orientation and swipe setting come from the model.
 */
class ViewPagerComponent(
    model: ViewPagerModel
) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model)
{
    private val viewBinding: AutoComponentViewBinding<ViewPagerComponent, ComponentViewPagerBinding> = bind(ComponentViewPagerBinding::bind)
    private val binding: ComponentViewPagerBinding by viewBinding

    /**
     * Null while there is no root view.
     */
    val viewPagerLayout: ViewPager2? get() = if (hasRootView()) binding.viewPager else null

    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onInitializeLayout(view: View) = Unit

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        binding.viewPager.adapter = model.adapter
    }

    override fun onComponentViewDetached()
    {
        // Clearing the adapter on detach stops the pager holding it between attachments; attaching
        // again restores model.adapter.
        binding.viewPager.adapter = null
        super.onComponentViewDetached()
    }

    override fun onPopulateView()
    {
        binding.viewPager.isUserInputEnabled = model.canSwipePages
        binding.viewPager.orientation = model.orientation
        // A null model adapter leaves the current adapter in place rather than clearing it. The
        // same adapter is not set again: that drops the pages and starts over on the first (the
        // screen populates again when the member comes back to it).
        model.adapter?.takeIf { it !== binding.viewPager.adapter }?.let { binding.viewPager.adapter = it }
    }

    override fun onRenderLayout()
    {
    }
}
