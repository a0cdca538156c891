package com.syrino.android.features.feed.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ScrollConsumer
import com.syrino.android.features.feed.components.PostCardBinder
import com.syrino.android.features.feed.components.coursework.CourseworkBinder
import com.syrino.android.features.feed.components.PromoCardBinder
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetBinder
import com.syrino.android.features.feed.shared.CatchAllBinder
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlin.reflect.KClass

/**
 * A screen listing a feed: a title and the feed's cards, loaded page by page from the subclass's
 * query, pulled down to load again, with the subclass's empty state when the feed has nothing.
 */
abstract class BaseFeedFragment : FullComponentFragment()
{
    /** The kind of screen the feed is shown in, handed to the cards (menus differ per place). */
    abstract val hostContext: Int

    val titleComponent = TitleComponent(TitleModel.createFor(this))

    lateinit var feedComponent: RecyclerComponent
        private set

    /** Takes screens of a kind off the navigation stack. */
    val navigationTrigger = NavigationTrigger

    abstract fun onCreateEmptyFeedComponent(): BaseComponent<*, *>

    abstract fun onCreateFeedQuery(): FeedQuery

    open fun onRefreshTitleComponent() = Unit

    /** After each page: whether more follow, and the screen's [hostContext]. */
    open fun onAfterFetch(hasNextPage: Boolean, mode: Int) = Unit

    open fun refreshBranding(onComplete: MNAction) = onComplete.run()

    /** The feed's list scrolled by [dx], [dy] pixels (through [ScrollConsumer] mode 2). */
    open fun onScroll(dx: Int, dy: Int) = Unit

    /** A refresh is over: the spinner stops. */
    fun onRefreshComplete()
    {
        feedComponent.model.setRefreshing(false)
    }

    /** Adds what a refresh loads besides the feed itself. */
    open fun onRegisterRefreshTask(executor: ParallelExecutor) = Unit

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        val model = FeedModel(onCreateFeedQuery(), this)
        Feed.register(model)
        val adapter = ComponentAdapter(lifecycleScope, model, requireContext())
        adapter.registerComponentBinder(CourseworkBinder(hostContext))
        adapter.registerComponentBinder(PostCardBinder(hostContext))
        adapter.registerComponentBinder(ProfilePromptSetBinder())
        adapter.registerComponentBinder(PromoCardBinder())
        adapter.registerComponentBinder(CatchAllBinder())
        adapter.setPostFetchEventHandlers({ onAfterFetch(model.nextPageLoadStrategy.hasMore, hostContext) }, { })
        model.setAdapter(adapter)
            .setLayoutManager(LinearLayoutManager(requireContext()))
            .setEmptyStateComponent(onCreateEmptyFeedComponent())
            .setOnScrollListener(ScrollConsumer(this, 2))
        feedComponent = RecyclerComponent(model)
        model.onStale = { if (isResumed) reloadIfStale() }
        onRefreshTitleComponent()
        titleComponent.attachToFragment(this)
        addBodyComponent(feedComponent)
    }

    override fun onResume()
    {
        super.onResume()
        if (::feedComponent.isInitialized) reloadIfStale()
    }

    private fun reloadIfStale()
    {
        val model = feedComponent.model as FeedModel
        if (model.isStale) (model.adapter as ComponentAdapter<*>).forceRefresh({ }, { })
    }

    /** See [navigationTrigger]. */
    object NavigationTrigger
    {
        fun destroy(type: KClass<out Fragment>) =
            FragmentNavigator.currentFragment?.parentFragmentManager?.fragments?.filter { type.isInstance(it) }?.forEach { FragmentNavigator.removeFragment(it) }
    }
}
