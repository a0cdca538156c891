package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel

import java.io.Serializable

/**
 * Callback shared by several screens, chosen by [mode]:
 *  - 0: hides the chat's floating badge once scrolled to the bottom
 *  - 1: closes the drawer and opens the external onboarding chooser
 *  - 2: forwards feed scrolling to the fragment
 *  - other: forwards feed scrolling to the feed model
 */
class ScrollConsumer(
    val handler: SubscriptionHandler,
    val mode: Int,
) : MNTriConsumer<Any?, Int?, Int?>, Serializable {
    override fun accept(source: Any?, dx: Int?, dy: Int?) {
        when (mode) {
            0 -> with(handler as LegacyBaseConversationDetailFragment) {
                // The badge is hidden only when no more pages can load; being at the bottom of a
                // partly loaded list is not enough.
                if (recycler.isScrolledToBottom && !conversation.nextPageLoadStrategy.hasMore) {
                    shouldShowFloatingBadge = false
                }
            }
            1 -> {
                (handler as SwitcherPageFragment).drawerHost.closeDrawer()
                ExternalOnboarding.navigator.beginChooser()
            }
            // Feed modes require non-null deltas; a null dx or dy throws here.
            2 -> (handler as BaseFeedFragment).onScroll(dx!!, dy!!)
            else -> {
                val composite = handler as FeedComposite
                // The source must be the RecyclerModel that scrolled, so the feed model knows
                // which list moved.
                val model = source as RecyclerModel
                composite.model.signalScroll(model, dx!!, dy!!)
            }
        }
    }
}
