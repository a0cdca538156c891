/*
 * Runs the confirmation step for a post-menu choice, chosen by caseId: bookmark toggle (0), mute
 * (1), delete routing (2), report (3), block (4), hide (5) and the delete itself (any other
 * value). Each case except 2 first stores 100 in the shared resultAction counter, which a
 * ResultDismissListener holding that counter treats as the mark to skip reporting, so the chosen
 * follow-up reports its own result through onDismiss instead. Follow-ups are further MNAction
 * objects such as PostCardMenuAction, CardDeferredAction and ResultDismissAction, so the flow goes
 * on through chained actions rather than returned values.
 */
package app.feed.postmenu

import actions.MuteConfirmAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class PostCardConfirmAction(
    val resultAction: AtomicInteger,
    val card: PostCard, val onDismiss: MNConsumer<MoreMenuResult>,
    val caseId: Int
) : MNAction, Serializable {

    /**
     * The short constructor fixes caseId at 2, the delete routing step.
     */
    constructor(onDismiss: MNConsumer<MoreMenuResult>, card: PostCard, action: AtomicInteger) : this(action, card, onDismiss, 2)

    override fun runThrows() {
        when (caseId) {
            0 -> {
                Timber.d("Toggle Bookmark Selected")
                // This loading dialog is closed by PostCardMenuAction case 4 on success, or by the
                // error lambda on failure.
                LoadingDialog.showDark()
                resultAction.set(100)
                card.toggleBookmark(FragmentNavigator.subscriptionHandler,
                    PostCardMenuAction(4, onDismiss, card), { LoadingDialog.close(); DialogUtil.showError(it) })
            }
            1 -> {
                Timber.d("Toggle Mute Selected")
                resultAction.set(100)
                // Read before any dialog shows: true means this choice mutes the post, false means
                // it unmutes it.
                val attemptingToMute = !card.hasCurrentUserMuted
                val errorCode = AtomicInteger(0)

                // The mute dialog reports errorCode when it closes: 0 on cancel.
                val dialog: SmallDialog = SmallDialog().apply { addOnDismissListener(ResultDismissListener(errorCode, onDismiss, 1)) }
                // MuteConfirmAction gets the same errorCode counter as the dismiss listener, plus
                // the mute direction and the menu callback.
                val muteConfirmAction = MuteConfirmAction(errorCode, card, attemptingToMute, onDismiss, 2)

                // The explanatory dialog appears only for a first mute; unmuting, or muting a post
                // the user muted before, runs MuteConfirmAction at once.
                if (attemptingToMute && !card.hasCurrentUserMutedBefore) {
                    SmallDialogBuilder(dialog).apply {
                        withTitle(
                            MNString.fromStringRes(
                                R.string.mute_this_post_template,
                                card.postTypeFriendly
                            )
                        )
                        withSubtitle(
                            MNString.fromStringRes(
                                R.string.stop_receive_notifications_post_template,
                                card.postTypeFriendly
                            )
                        )
                        withGutters(
                            ActionWithTitle(R.string.cancel),
                            ActionWithTitle(
                                R.string.mute,
                                muteConfirmAction
                            )
                        )
                    }.show()
                } else {
                    MNCallback.safeInvoke(muteConfirmAction)
                }
            }
            2 -> {
                // Case 6 lands in the else branch below, the actual delete, so this wraps that
                // delete in a new action with the same counter, card and callback.
                val continueOnMainThreadAction =
                    PostCardConfirmAction(resultAction, card, onDismiss, 6)
                // Only event cards get extra routing: recurring events ask single versus all
                // instances, events flagged isZoomType open EventDeletePopup, events with
                // creatorOnlyRsvp delete directly, and the rest open the message-all popup first.
                // Every other card type deletes directly.
                if (card is EventCard) {
                    if (card.isRecurring()) {
                        // The single-instance choice continues in PostCardMenuAction case 1 and
                        // the all-instances choice in CardDeferredAction case 4.
                        DialogUtil.showSingleVsAllInstanceDialog(
                            3, false,
                            PostCardMenuAction(
                                1, onDismiss,
                                card
                            ), CardDeferredAction(card, 4)
                        )
                    } else if (card.event.isZoomType) {
                        FragmentNavigator.showFragment(
                            EventDeletePopup.create(card), false, 1, 0,
                            true
                        )
                    } else if (card.event.creatorOnlyRsvp) {
                        MNCallback.safeInvoke(continueOnMainThreadAction)
                    } else {
                        EventMessageAllPopup.createForDelete(card).show()
                    }
                } else {
                    MNCallback.safeInvoke(continueOnMainThreadAction)
                }
            }
            3 -> {
                resultAction.set(100)
                // All three reasons share this deferred action, which is passed to
                // ReportReasonAction together with the menu callback.
                val reportReasonOnDismiss =
                    CardDeferredAction(card, 7)
                SmallDialogBuilder().apply {
                    withSubtitle(R.string.why_report_this)
                    // The last ReportReasonAction argument is the reason index matching each
                    // title: 0 not interesting, 1 offensive, 2 spam.
                    addAction(
                        ActionWithTitle(
                            R.string.its_not_interesting,
                            ReportReasonAction(card, reportReasonOnDismiss, onDismiss, 0)
                        )
                    )
                    addAction(
                        ActionWithTitle(
                            R.string.its_offensive,
                            ReportReasonAction(card, reportReasonOnDismiss, onDismiss, 1)
                        )
                    )
                    addAction(
                        ActionWithTitle(
                            R.string.its_spam,
                            ReportReasonAction(card, reportReasonOnDismiss, onDismiss, 2)
                        )
                    )
                }.show()
            }
            4 -> {
                resultAction.set(100)
                // Cancel reports result code 3 through ResultDismissAction; Block runs
                // PostCardMenuAction case 2, which sends the blacklist request for the creator.
                SmallDialog().let {
                    SmallDialogBuilder(it).apply {
                        withTitle(
                            MNString.fromStringRes(
                                R.string.block_member_title_question_template,
                                card.creator.firstName
                            )
                        )
                        withSubtitle(R.string.block_member_subtitle)
                        withGutters(
                            ActionWithTitle(
                                R.string.cancel,
                                ResultDismissAction(3, onDismiss)
                            ),
                            ActionWithTitle(
                                R.string.block,
                                PostCardMenuAction(2, onDismiss, card)
                            )
                        )
                    }
                        .show()
                }
            }
            5 -> {
                resultAction.set(100)
                // Same shape as the block dialog: Cancel reports result code 3, and Hide runs
                // PostCardMenuAction case 3, which blacklists the post as not interesting.
                SmallDialogBuilder().apply {
                    withTitle(
                        MNString.fromStringRes(
                            R.string.hide_post_question_template,
                            card.postTypeFriendly
                        )
                    )
                    withSubtitle(
                        MNString.fromStringRes(
                            R.string.no_longer_see_post_template,
                            card.postTypeFriendly
                        )
                    )
                    withGutters(
                        ActionWithTitle(
                            R.string.cancel,
                            ResultDismissAction(3, onDismiss)
                        ),
                        ActionWithTitle(
                            R.string.hide,
                            PostCardMenuAction(3, onDismiss, card)
                        )
                    )
                }.show()
            }
            else -> {
                resultAction.set(100)
                // Reached through the case 6 instance built in case 2.
                LoadingDialog.showDark()
                // Result 2 is reported only on success; a failure closes the loading dialog and
                // shows the error.
                card.delete(FragmentNavigator.subscriptionHandler,
                    ResultDismissAction(2, onDismiss),
                    { LoadingDialog.close(); DialogUtil.showError(it) })
            }
        }
    }
}
