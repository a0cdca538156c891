package com.syrino.android.features.feed.screens

import app.actions3.DispatchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.FeedFeature
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.FeedFilterState
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The filter and sort panel of [feedOwner]'s feed (the network's, on the main tab). The panel is
 * built by dispatcher case 8; each pick applies to the feed when it next loads.
 */
class FeedQueryFragment : FullComponentFragment()
{
    val feedOwner: OwnableSpace by lazy { Network.current() }

    val filterState: FeedFilterState
        get() = feedOwner.feedFeature.filterState

    val filterContainer = ContainerComponent(ContainerModel())
    val sortContainer = ContainerComponent(ContainerModel())
    var filterGroup: CheckboxGroup? = null
    var sortGroup: CheckboxGroup? = null

    override fun onSetupComponents()
    {
        addBodyComponent(filterContainer, sortContainer)
        DispatchAction(this, 8).run()
    }

    /** The owner's feeds load again with the picks when next shown. */
    fun refreshFeed() = Feed.markAllStale()
}

/** Applies a tap on the panel's check boxes: a sort ([kind] 1) or a filter (2). */
class FilterToggleHandler(private val fragment: FeedQueryFragment, private val kind: Int) : MNConsumer<CheckBoxModel>
{
    override fun acceptThrows(value: CheckBoxModel)
    {
        val option = value.dataTag as FeedFeature.Option
        if (kind == 1) fragment.filterState.selectSort(option.id) else fragment.filterState.toggleFilter(option.id, value.isChecked)
        fragment.refreshFeed()
    }
}
