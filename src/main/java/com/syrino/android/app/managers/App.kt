package com.syrino.android.app.managers

import android.content.ComponentName
import android.content.Intent
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * Moves of the whole app between its states.
 */
object App
{
    /**
     * Ends the current flow after a failure it cannot recover from: the member is told, and the
     * app starts over from its launch screen in a fresh task, so no screen of the failed flow
     * stays behind.
     */
    @JvmStatic
    fun beginTerminalFailure()
    {
        Timber.e("Terminal failure: restarting the app from its launch screen")
        val context = MBApplication.context
        ToastUtil.showError(R.string.app_restarted_after_failure)
        context.startActivity(Intent.makeRestartActivityTask(ComponentName(context, MainActivity::class.java)))
    }
}
