/*
 * Builds a flex space's screen from a tab row and a pager, both indexed by the same filtered
 * feature list. The space comes from the "space" argument until updateSpace stores one with a
 * nonzero id. The features list is filtered again from that space on every read, so the adapter's
 * count, each page's screen and each tab's label all read one list. Setup picks the starting tab,
 * installs the pager adapter, links tabs to pages through the driver and then draws the title.
 */
package com.syrino.android.features.flexspaces.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.R
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.features.chat.data.record
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyFlexSpaceConversationDetailFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.live.views.fragments.LiveFeatureFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A flex space (argument "space") under its name: its features as tabs, and below them the
 * screen of the tab picked (argument "feature", a feature's kind, picks the first one shown).
 * Only the kinds these sources hold a screen for get a tab.
 */
class FlexSpaceFragment : FullComponentFragment() {
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    private val tabs = TabLayoutComponent(TabLayoutModel())
    private val pages = ViewPagerComponent(ViewPagerModel())

    /**
     * A stored space whose id is 0 counts as unset, and reads fall back to the "space" argument
     * with that space as the default. For example, before updateSpace runs the field is
     * FlexSpace() with id 0, so the argument is returned.
     */
    var space: FlexSpace = FlexSpace()
        get() = if (field.id == 0L) getArgumentSafe("space", field) else field
        private set

    val primarySpaceContext: FlexSpace
        get() = space

    /** The features shown as tabs, in the space's order. */
    val features: List<Feature>
        get() = primarySpaceContext.features.filter { it.type in SCREENS }

    override fun canBodyScroll() = false

    override fun onSetupComponents() {
        primaryTitle.attachToFragment(this)
        // The "feature" argument picks the first shown feature of that kind; if no shown feature
        // matches, indexOfFirst gives -1, which coerceAtLeast raises to the first tab, 0.
        tabs.model.selectedTabIndex = features.indexOfFirst { it.type == getArgumentSafe("feature", "") }.coerceAtLeast(0)
        // A tab goes straight to its screen, past none of those between.
        pages.model.smoothScroll = false
        // Page n and tab n both take features[n], so a page shows the screen of the tab above it.
        pages.model.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = features.size

            override fun createFragment(position: Int) = createFeatureScreen(features[position])
        }
        addHeaderComponent(tabs)
        addBodyComponent(pages)
        // The driver links tab selection to the pages; the strategy is set before populate so each
        // tab gets the custom layout with its feature's name, drawn unselected.
        ViewPagerTabLayoutDriver(tabs, pages).apply {
            // Tab positions index the shown features.
            tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                bindFeatureTab(FeatureTabLayoutBinding.bind(tab.setCustomView(R.layout.feature_tab_layout).customView!!), false, features[position])
            }
        }.populate()
        // Runs last, so the title shows the space's name and theme once the tabs and pages are in
        // place.
        updateSpace(space)
    }

    /** Shows [feature]'s name on its tab. */
    fun bindFeatureTab(binding: FeatureTabLayoutBinding, selected: Boolean, feature: Feature) {
        binding.featureName.text = feature.name
        binding.featureName.isSelected = selected
    }

    /**
     * Each kind in SCREENS has its own branch except "collection", which takes the else branch and
     * opens the collection whose id is the feature's id.
     */
    private fun createFeatureScreen(feature: Feature): Fragment = when (feature.type) {
        "feed" -> BaseSpaceFeedFragment.create(space)
        "chat" -> ConversationData(id = space.id, type = "space", title = space.name).record.let {
            // The space's chat opens as a conversation that has the space's id and the type
            // "space"; the feature flag picks the newer or the legacy chat screen.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) FlexSpaceConversationDetailFragment.create(it)
            else LegacyFlexSpaceConversationDetailFragment.create(it)
        }
        "events" -> EventsFragment.create(space, EventsFragment.TAB_UPCOMING)
        "members" -> SpaceMembersFragment.create(space, Segment.EMPTY)
        "live" -> LiveFeatureFragment.create(space)
        else -> FlexSpaceCollectionFragment.create(feature.id)
    }

    /** Shows [space] as it now stands (after a join, say). */
    fun updateSpace(space: FlexSpace) {
        // Storing a space with a nonzero id makes the space getter return it instead of the
        // argument.
        this.space = space
        primaryTitle.model.updateTitle(space.name).setThemeContext(space).markDirty()
    }

    companion object {
        // The kinds of feature that have a screen here.
        private val SCREENS = setOf("feed", "chat", "events", "members", "live", "collection")

        @JvmStatic
        @JvmOverloads
        fun create(space: FlexSpace, featureType: String? = null): MBFragment =
            FlexSpaceFragment().withArguments("space" to space, "feature" to featureType)
    }
}
