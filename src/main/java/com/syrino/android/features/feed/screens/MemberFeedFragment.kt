package com.syrino.android.features.feed.screens

import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import app.actions5.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleModel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/** A member's posts (their profile's activity), under the support row with its unread count. */
class MemberFeedFragment : BaseFeedFragment()
{
    override val hostContext: Int
        get() = 0

    override fun onCreateEmptyFeedComponent() = TextComponent.create(R.string.no_posts_yet, TextStyle.TEXT_STYLE_3_GREY_7_REGULAR)

    override fun onCreateFeedQuery() = getArgumentSafe("user_id", 0L).let { FeedQuery("members/$it/feed", "member_feed_$it") }

    override fun onRefreshTitleComponent()
    {
        (titleComponent.model as TitleModel).setTitle(R.string.activity)
    }

    // This screen's branding is its empty feed's message, set anew in the middle (DispatchAction 11).
    override fun refreshBranding(onComplete: MNAction) = DispatchAction(this, onComplete, 11).run()

    /** Where the empty feed's message sits (a [android.view.Gravity]). */
    val emptySpaceAlignment = Gravity.CENTER

    val helpCenterButton by lazy { SupportNavigationButtonFactory(this)() as NavigationButtonComponent }

    override fun onSetupComponents()
    {
        addBodyComponent(helpCenterButton)
        super.onSetupComponents()
        // The row starts from the messenger's own count; what Intercom reports later updates it.
        lifecycleScope.launch { IntercomUtil.unreadConversationCount.drop(1).collect { updateHelpCenterIndicator(it) } }
    }

    // No feed of these sources asks for its branding, so the screen refreshes its own each time it shows.
    override fun onResume()
    {
        super.onResume()
        refreshBranding { }
    }

    companion object
    {
        @JvmStatic
        fun create(member: Person) = MemberFeedFragment().withArguments("user_id" to member.id)
    }
}
