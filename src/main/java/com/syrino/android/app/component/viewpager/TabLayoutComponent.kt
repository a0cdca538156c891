/*
 * Wraps a Material TabLayout as a component whose model holds the selected tab index, scroll mode,
 * indicator color and ripple color. Text colors and the indicator drawable are set once when the
 * layout is initialized, and the model's styling is applied on each render. A selection listener
 * is added while the view is attached and removed on detach, so tab taps are written back to the
 * model only while the view is live.
 */
package com.syrino.android.app.component.viewpager

import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class TabLayoutComponent(
    model: TabLayoutModel
) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model)
{
    private val viewBinding: AutoComponentViewBinding<TabLayoutComponent, ComponentTabLayoutBinding> = bind(ComponentTabLayoutBinding::bind)
    private val binding: ComponentTabLayoutBinding by viewBinding

    /**
     * Null until a root view exists, so callers must handle a missing view; the binding is only
     * read once hasRootView is true.
     */
    val tabLayout: TabLayout? get() = if (hasRootView()) binding.tabLayout else null

    // Keeps the model's selected tab index in sync with the TabLayout
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener
    {
        override fun onTabSelected(tab: TabLayout.Tab)
        {
            // Only a new selection updates the model; reselecting or unselecting does nothing, so
            // the index is the last tab chosen.
            model.selectedTabIndex = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    }

    override fun getLayoutResource(): Int = R.layout.component_tab_layout
    override fun onInitializeLayout(view: View)
    {
        val tabTextColor = MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
        val tabTextColorSelected = MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder)
        // Both colors are resolved against the TabLayout's own context before they are applied.
        binding.tabLayout.setTabTextColors(tabTextColor.get(binding.tabLayout), tabTextColorSelected.get(binding.tabLayout))
        binding.tabLayout.setSelectedTabIndicator(R.drawable.selected_tab_indicator)
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun onComponentViewDetached()
    {
        // Removed before super tears down the view, mirroring the order of the attach step above.
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onComponentViewDetached()
    }

    override fun onPopulateView()
    {
    }

    override fun onRenderLayout()
    {
        binding.tabLayout.tabMode = model.scrollMode
        binding.tabLayout.setSelectedTabIndicatorColor(model.selectTabIndicatorColor.get(this))
        binding.tabLayout.setUnboundedRipple(false)
        // The model color is resolved against viewContext and wrapped as a single-color state
        // list, so every ripple state uses that one color.
        binding.tabLayout.tabRippleColor = ColorStateList.valueOf(model.tabRippleColor.get(viewContext))
    }
}
