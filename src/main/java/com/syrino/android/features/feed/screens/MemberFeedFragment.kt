package com.syrino.android.features.feed.screens

import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.ui.components.NavigationButtonComponent
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/** The network's feed as a member sees it, under the support row with its unread count. */
class MemberFeedFragment : GlobalFeedFragment()
{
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
}
