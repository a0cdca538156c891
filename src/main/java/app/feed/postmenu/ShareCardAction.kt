/*
 * Shares a post either at once through AppUtil.launchShareCard (case 0) or by first showing a
 * share confirmation dialog (any other case). Both paths report result code 5 to onDismiss right
 * after their share call returns, so the menu closes the same way whichever path runs.
 */
package app.feed.postmenu

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShareCardAction(
    val context: Context,
    val card: PostCard,
    val caseId: Int,
    val onDismiss: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> {
                Timber.d("Share Selected")
                AppUtil.launchShareCard(context, card)
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
            }
            else -> {
                Timber.d("Share Selected")
                DialogUtil.showShareConfirmationDialog(context, card, false)
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
            }
        }
    }
}
