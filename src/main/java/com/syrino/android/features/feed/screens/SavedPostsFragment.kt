/*
 * Shows the saved-posts feed by filling in the parts BaseFeedFragment asks for. It supplies a
 * saved-post query as the data source and a horizontally centred grey text built from the
 * no-saved-posts string for the empty feed. It also sets a title whose callback destroys
 * MainContainerFragment through the navigation trigger. create returns a new instance on each
 * call.
 */
package com.syrino.android.features.feed.screens

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent

@SingleInstanceNavigation
@ProfileNavigation
class SavedPostsFragment : BaseFeedFragment(), CurrentNetworkContext
{
    companion object
    {
        fun create() : SavedPostsFragment
        {
            return SavedPostsFragment()
        }
    }

    override val hostContext: Int
        get() = 5

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *>
    {
        return TextComponent.create(
            R.string.no_saved_posts,
            TextStyle.TEXT_STYLE_3_GREY_7_REGULAR
        ).apply {
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }
    }

    override fun onCreateFeedQuery() : FeedQuery
    {
        return SavedPostQuery.create()
    }

    override fun onRefreshTitleComponent()
    {
        (titleComponent.model as TitleModel).setTitle(R.string.saved_posts) {
            navigationTrigger.destroy(MainContainerFragment::class)
        }
    }
}
