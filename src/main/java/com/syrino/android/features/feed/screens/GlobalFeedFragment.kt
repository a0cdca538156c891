package com.syrino.android.features.feed.screens

import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The network's feed: every post of the network, newest first; the main tab's first screen. */
open class GlobalFeedFragment : BaseFeedFragment()
{
    override val hostContext: Int
        get() = 0

    private var onAirChange: MNAction? = null

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> =
        TextComponent.create(R.string.no_posts_yet, TextStyle.TEXT_STYLE_3_GREY_7_REGULAR).apply {
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }

    override fun onCreateFeedQuery(): FeedQuery = FeedQuery.network()

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // A new post of the network starts from here, in the composer.
        addHeaderComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.quick_post).setOnClickHandler { FragmentCallbackConsumer(17).accept(it) }))
        // The network's live spaces on air, a card each side by side, as they come on air.
        val strip = LinearLayout(requireContext())
        addHeaderComponent(ViewComponent(HorizontalScrollView(requireContext()).apply { addView(strip) }))
        val onAir = Network.current().onlineLiveSpaces
        onAir.onChange = MNAction { AppUtil.runOnUiThread { strip.removeAllViews(); onAir.items.forEach { GlobalLiveItemComponent(GlobalLiveItemModel(it)).hostIn(strip) } } }
        onAirChange = onAir.onChange
        onAir.onChange!!.run()
    }

    // The strip is kept with the screen's components, so it is let go with the screen, not its view.
    override fun onDestroy()
    {
        val onAir = Network.current().onlineLiveSpaces
        if (onAir.onChange === onAirChange) onAir.onChange = null
        onAirChange = null
        super.onDestroy()
    }

    override fun onRefreshTitleComponent()
    {
        (titleComponent.model as TitleModel).setTitle(R.string.tab_home)
        // The filter panel, where the network's feed offers filters or sorts.
        val feed = Network.current().feedFeature
        if (feed.hasFeedFilters() || feed.hasFeedSorts())
            (titleComponent.model as TitleModel).setPrimaryRightTextButton(R.string.feed_filters) { FeedQueryFragment().show() }
    }

    companion object
    {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
