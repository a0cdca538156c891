/*
 * Reports the card's post with the reason string chosen by index; once the server accepts it, runs
 * the follow-up action and then hands the dismiss consumer an empty result, while a failure goes
 * to the error dialog.
 */
package app.feed.postmenu

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil

/** Reports [card] for the reason picked (0 not interesting, 1 offensive, 2 spam), then runs [onReported]. */
class ReportReasonAction(
    private val card: PostCard,
    private val onReported: MNAction,
    private val onDismiss: MNConsumer<MoreMenuResult>,
    private val reason: Int,
) : MNAction
{
    override fun runThrows() = NetworkPresenter.reportPost(FragmentNavigator.subscriptionHandler, card.postId, REASONS[reason], {
        onReported.run()
        MNCallback.safeInvoke(onDismiss, MoreMenuResult())
    }, DialogUtil::showError)

    private companion object
    {
        // Each position is a reason code, so reordering changes what gets reported.
        val REASONS = arrayOf("not_interesting", "offensive", "spam")
    }
}
