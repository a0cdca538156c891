package app.feed.postmenu

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil

/**
 * What follows a post menu step for [card]: 4 delete every date of an event, 7 a report was sent,
 * 11 and 12 edit one or every date of an event (its edit page is for the whole event), 13 the post
 * was hidden (it leaves every feed).
 */
class CardDeferredAction(private val card: PostCard, private val step: Int) : MNAction
{
    override fun runThrows()
    {
        when (step)
        {
            4 -> (card as EventCard).delete(FragmentNavigator.subscriptionHandler, false, { ToastUtil.showNeutral(R.string.deleted) }, DialogUtil::showError)
            11, 12 -> WebUiNavigator.inNetwork().editEvent(card as EventCard).show()
            13 -> Feed.removeCardByPostId(card.postId)
            else -> ToastUtil.showNeutral(R.string.thanks_for_report)
        }
    }
}
