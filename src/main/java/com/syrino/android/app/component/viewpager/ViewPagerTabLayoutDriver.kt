package com.syrino.android.app.component.viewpager

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.extensions.simpleName
import timber.log.Timber

/**
 * # Class that handles linking up a TabLayout with a ViewPager2.
 *
 * Links a [TabLayoutComponent] and a [ViewPagerComponent] through a [TabLayoutMediator],
 * re-creating and re-attaching the mediator whenever either component's model is marked dirty.
 */
@StabilityInferred(parameters = 0)
class ViewPagerTabLayoutDriver(
    private val tabLayoutComponent: TabLayoutComponent,
    private val viewPagerComponent: ViewPagerComponent
)
{
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * One stable lambda instance, so removeOnDirtyHandler can find and drop the same reference
     * that was added.
     */
    private val dirtyHandler: (Any?) -> Unit = { repopulate() }

    /**
     * The default leaves every tab unconfigured; set this before populate so tabs get their text
     * or icons.
     */
    var tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { _, _ -> }

    /**
     * Rebuilds the mediator; it does nothing, apart from logging, unless both views exist and the
     * pager has an adapter.
     */
    fun repopulate()
    {
        val tabLayout = tabLayoutComponent.tabLayout
        if (tabLayout == null)
        {
            Timber.e("Can't repopulate ${simpleName()}, TabLayout is null!")
            return
        }

        val viewPager = viewPagerComponent.viewPagerLayout
        if (viewPager == null)
        {
            Timber.e("Can't repopulate ${simpleName()}, ViewPager is null!")
            return
        }

        if (viewPager.adapter == null)
        {
            Timber.e("Can't repopulate ${simpleName()}, ViewPager Adapter is null!")
            return
        }

        // Set the ViewPager index and detach the TabLayoutMediator to handle item changes on the TabLayout.
        viewPager.setCurrentItem(tabLayoutComponent.model.selectedTabIndex, viewPagerComponent.model.smoothScroll)
        // The old mediator is detached first so it stops listening to the pager before a new one
        // attaches to the same views.
        tabLayoutMediator?.detach()

        // Create the TabLayoutMediator with our view pager and tab layout, with autoRefresh on.
        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            viewPagerComponent.model.smoothScroll,
            tabConfigurationStrategy
        )
        // Attaching builds the tabs from the adapter, and autoRefresh rebuilds them when the
        // adapter's data changes.
        tabLayoutMediator?.attach()
    }

    /**
     * Safe to call repeatedly: each model's handler is removed before it is added, so it is
     * registered at most once per model.
     */
    fun populate()
    {
        tabLayoutComponent.model.apply {
            removeOnDirtyHandler(dirtyHandler)
            addOnDirtyHandler(dirtyHandler)
        }
        viewPagerComponent.model.apply {
            removeOnDirtyHandler(dirtyHandler)
            addOnDirtyHandler(dirtyHandler)
        }

        repopulate()
    }
}
