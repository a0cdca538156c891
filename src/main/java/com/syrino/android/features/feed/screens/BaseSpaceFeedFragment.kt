/*
 * Builds one space's feed screen on the shared feed screen. The space comes from the fragment's
 * arguments and sets the feed's API path, its key and the colour of a header band. The band is
 * added and coloured before the shared setup registers the feed model and builds the list.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent

/**
 * A space's feed (argument "space"), its feed tab: the posts of the space under a band in the
 * space's header colour, themed by [primarySpaceContext].
 */
open class BaseSpaceFeedFragment : BaseFeedFragment()
{
    open val primarySpaceContext: Space
        get() = getArgumentSafe("space", FlexSpace.EMPTY)

    /**
     * 0 is not FeedContext.DETAIL (10), so the cards here act as feed cards, not as the post's own
     * screen.
     */
    override val hostContext: Int
        get() = 0

    val bannerComponent = DividerComponent.separator(R.dimen.pixel_6dp, MNColor.EMPTY)

    override fun onCreateEmptyFeedComponent() = TextComponent.create(R.string.no_posts_yet, TextStyle.TEXT_STYLE_3_GREY_7_REGULAR)

    /**
     * For space 42 this gives the path "spaces/42/feed" and the key "space_feed_42". If two
     * screens of the same space are open, the later one registered replaces the earlier under that
     * key in Feed.
     */
    override fun onCreateFeedQuery() = FeedQuery("spaces/${primarySpaceContext.id}/feed", "space_feed_${primarySpaceContext.id}")

    override fun onSetupComponents()
    {
        addHeaderComponent(bannerComponent)
        bannerComponent.model.setColorFromThemeHeader(primarySpaceContext.theme)
        super.onSetupComponents()
    }

    companion object
    {
        @JvmStatic
        fun create(space: Space) = BaseSpaceFeedFragment().withArguments("space" to space)
    }
}
