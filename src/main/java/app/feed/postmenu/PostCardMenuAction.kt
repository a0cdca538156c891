/*
 * Performs the follow-up work of post-menu choices, chosen by caseId: cheer toggle (0), single
 * event delete (1), blocking the creator (2), hiding the post (3), bookmark feedback (4) and the
 * cleanup after a block (any other value). Cases chain into each other: case 2 passes a case 5
 * instance as the success callback of the blacklist request, and PostCardConfirmAction case 0
 * passes case 4 as the callback of the bookmark toggle. Results reach the menu through onDismiss,
 * either directly or through ResultDismissAction.
 */
package app.feed.postmenu

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.models.User
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.NoOpAction
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import consumers.NoOpConsumer
import java.io.Serializable
import timber.log.Timber

class PostCardMenuAction(
    val caseId: Int,
    val onDismiss: MNConsumer<MoreMenuResult>,
    val card: PostCard
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> {
                Timber.d("Toggle Cheer Selected")
                LoadingDialog.showDark()
                // toggleCheer reports result code 0 through ResultDismissAction once it is done.
                card.toggleCheer(
                    FragmentNavigator.subscriptionHandler,
                    ResultDismissAction(0, onDismiss)
                )
            }
            1 -> {
                Timber.d("Delete Single Event Selected")
                // Unchecked cast: this case is built only in the recurring-event branch of
                // PostCardConfirmAction, and any non-event card would throw ClassCastException
                // here.
                val eventCard: EventCard = card as EventCard
                if (eventCard.event.creatorOnlyRsvp) {
                    LoadingDialog.showDark()
                    // On success result code 4 is reported through ResultDismissAction.
                    eventCard.delete(
                        FragmentNavigator.subscriptionHandler, true,
                        ResultDismissAction(4, onDismiss),
                        NoOpConsumer(26)
                    )
                } else {
                    EventMessageAllPopup.createForDelete(eventCard, true).show()
                }
            }
            2 -> {
                LoadingDialog.showDark()
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.subscriptionHandler, card.creator.id,
                    PostCardMenuAction(5, onDismiss, card), NoOpConsumer(23)
                )
            }
            3 -> {
                DialogUtil.blacklistPost(
                    card, BlacklistTypes.NOT_INTERESTING,
                    CardDeferredAction(card, 13), onDismiss
                )
            }
            4 -> {
                // Closes the loading dialog opened by PostCardConfirmAction case 0 before any
                // toast shows.
                LoadingDialog.close()
                // The bookmark state is read after the toggle, so true means the post was just
                // saved; only the unsave path reports result code 3 to onDismiss.
                if (card.hasCurrentUserBookmarked) {
                    ToastUtil.showStyle(
                        MNString.fromStringRes(
                            R.string.post_saved_template,
                            card.postTypeFriendly
                        ), "success", NoOpAction(21)
                    )
                } else {
                    ToastUtil.showNeutral(
                        MNString.fromStringRes(
                            R.string.post_unsaved_template,
                            card.postTypeFriendly
                        )
                    )
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(3))
                }
            }
            else -> {
                // After blocking a member, the signed-in member's list holds them, and every feed
                // is marked stale so their posts drop out on the next load.
                User.current().blacklistedMemberIds += card.creator.id
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.you_have_blocked_member_template,
                        card.creator.firstName
                    )
                )
                // Result code 10 is reported only after the member id is stored and the feeds are
                // marked stale.
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(10))
            }
        }
    }
}
