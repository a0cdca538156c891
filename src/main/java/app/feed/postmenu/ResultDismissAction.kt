package app.feed.postmenu

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Ends a post menu step by reporting its result: 2 the post was deleted (result 1), 3 the step was
 * cancelled (nothing left to do); any other step closes the loader and reports [MoreMenuResult.NONE].
 */
class ResultDismissAction(private val step: Int, private val onDismiss: MNConsumer<MoreMenuResult>) : MNAction
{
    override fun runThrows()
    {
        LoadingDialog.close()
        val result = when (step)
        {
            2 -> MoreMenuResult.create(1).also { ToastUtil.showNeutral(R.string.deleted) }
            else -> MoreMenuResult()
        }
        MNCallback.safeInvoke(onDismiss, result)
    }
}
