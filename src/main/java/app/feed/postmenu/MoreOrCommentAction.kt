/*
 * Handles two post-menu choices, picked by a case number that only the private constructor sets.
 * The public constructor that takes feedContext first gives case 1 (comment), and the one that
 * takes the card first gives case 0 (more). Running case 0 opens the additional more menu; any
 * other case starts a comment.
 */
package app.feed.postmenu

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MoreOrCommentAction private constructor(
    val caseId: Int,
    val feedContext: Int,
    val onDismiss: MNConsumer<MoreMenuResult>,
    val card: PostCard
) : MNAction, Serializable {

    constructor(feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>, card: PostCard) : this(1, feedContext, onDismiss, card)
    constructor(card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>) : this(0, feedContext, onDismiss, card)

    override fun runThrows() {
        when(caseId) {
            0 -> {
                Timber.d("More Selected")
                DialogUtil.showAdditionalMoreMenu(card, feedContext, onDismiss)
            }
            else -> {
                Timber.d("(New) Comment Selected")
                // In detail mode no new screen opens; instead the caller receives result code 2
                // through onDismiss.
                if (FeedContext.isDetailMode(feedContext)) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(2))
                } else {
                    PostNavigationBuilder().withPostCard(card).withStartNewComment().go()
                }
            }
        }

    }
}
