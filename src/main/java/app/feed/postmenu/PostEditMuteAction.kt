/*
 * Handles the edit choice of the post menu (case 0) and the outcome of a mute toggle (case 1). The
 * case is fixed by which public constructor is used: card first gives 0, muted first gives 1. For
 * edits, events and articles open web editors, quick posts and polls hand result code 6 back to
 * the caller, and any other card type returns an empty result. For mute outcomes, the muted flag
 * picks the toast and whether a result is reported.
 */
package app.feed.postmenu

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class PostEditMuteAction private constructor(
    val caseId: Int, val muted: Boolean,
    val card: PostCard,
    val onDismiss: MNConsumer<MoreMenuResult>,
) : MNAction, Serializable {

    constructor(card: PostCard, muted: Boolean, onDismiss: MNConsumer<MoreMenuResult>): this(0, muted, card, onDismiss)
    constructor(muted: Boolean, card: PostCard, onDismiss: MNConsumer<MoreMenuResult>): this(1, muted, card, onDismiss)

    override fun runThrows() {
        when (caseId) {
            0 -> {
                Timber.d("Edit Selected")
                if (card is EventCard) {
                    // For events, muted decides whether to ask single versus all instances before
                    // editing; the two choices continue in CardDeferredAction cases 11 and 12.
                    if (muted) {
                        DialogUtil.showSingleVsAllInstanceDialog(
                            4, true,
                            CardDeferredAction(card, 11),
                            CardDeferredAction(card, 12)
                        )
                    } else {
                        WebUiNavigator.inNetwork().editEvent(card).show()
                    }
                } else if (card is ArticleCard) {
                    WebUiNavigator.inNetwork().editArticle(card).show()
                } else if (card is QuickPostCard || card is PollCard) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(6))
                } else {
                    Timber.d("Got a non-valid PostCard type for Edit more menu action! '${card.id}'")
                    // A default MoreMenuResult still reaches onDismiss, so the caller hears back
                    // even for unsupported card types.
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult())
                }
            }
            else -> {
                LoadingDialog.close()
                if (muted) {
                    // Records on the current user that a mute has happened, then reports result
                    // code 4.
                    User.current().markFirstMute()
                    ToastUtil.showDefault(
                        MNString.fromStringRes(
                            R.string.mute_success_toast_template,
                            card.postTypeFriendly
                        )
                    )
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(4))
                } else {
                    // The unmute path shows a toast only; nothing is sent to onDismiss here.
                    ToastUtil.showNeutral(
                        MNString.fromStringRes(
                            R.string.unmute_success_toast_template,
                            card.postTypeFriendly
                        )
                    )
                }
            }
        }
    }
}
