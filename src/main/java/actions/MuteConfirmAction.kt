package actions

import app.feed.postmenu.PostEditMuteAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * Mutes ([mute]) or unmutes [card] once confirmed; a mute reports result 4 to [onDismiss], an
 * unmute reports nothing. [result] is the menu's shared result code.
 */
class MuteConfirmAction(
    private val result: AtomicInteger,
    private val card: PostCard,
    private val mute: Boolean,
    private val onDismiss: MNConsumer<MoreMenuResult>,
    private val step: Int,
) : MNAction
{
    override fun runThrows()
    {
        // The toggle reports its own result, so the confirmation dialog's close reports nothing.
        result.set(100)
        LoadingDialog.showDark()
        card.toggleMute(FragmentNavigator.subscriptionHandler, PostEditMuteAction(mute, card, onDismiss), { LoadingDialog.close(); DialogUtil.showError(it) })
    }
}
