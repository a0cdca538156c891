/*
 * Reports a dialog's stored result code to the post menu's callback when the dialog closes, unless
 * that code is 100, the value PostCardConfirmAction stores once a chosen action takes over
 * reporting. The counter is read at dismissal time, so whatever was last stored into it before
 * closing decides the result.
 */
package app.feed.postmenu

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class ResultDismissListener(
    val resultAction: AtomicInteger,
    val onDismiss: MNConsumer<MoreMenuResult>,
    val caseId: Int
) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        when(caseId) {
            0 -> {
                var value = resultAction.get()
                // For example, a counter left at 0 reports MoreMenuResult.create(0), while one set
                // to 100 reports nothing.
                if (value != 100) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(value))
                }
            }
            else -> {
                var value = resultAction.get()
                if (value != 100) {
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(value))
                }
            }
        }
    }
}
