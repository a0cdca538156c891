/*
 * Routes one activity result by mode. Modes 0 and 1 check each precondition in turn and return
 * silently at the first one that fails. Mode 2 checks both codes in one condition and logs when no
 * file info can be built. Any other mode requires non-null codes and passes the result on
 * unchanged. ConversationInputConsumer registers an instance with setActivityResultHandler before
 * calling startActivityForResult with the same request code, so the code check here can match.
 */
package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Intent

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.StringUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Activity result handler. Modes 0 to 2 pass a picked file to an [MNConsumer],
 * any other mode forwards the result to another [MNTriConsumer] when the request codes match.
 */
class ActivityResultConsumer(
    val requestCode: Int,
    val consumer: Serializable,
    val mode: Int,
) : MNTriConsumer<Int?, Int?, Intent?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(requestCode1: Int?, resultCode: Int?, data: Intent?) {
        when (mode) {
            0, 1 -> {
                // For modes 0 to 2, consumer must be an MNConsumer or this cast throws
                // ClassCastException; the type argument itself is not checked at runtime.
                val fileConsumer = consumer as MNConsumer<LocalFileInfo>
                Timber.d("Got Activity Result: $requestCode1, $resultCode, ${IntentUtil.toDebugString(data)}")

                // Any of these cases ends the call without notifying the consumer: a null or
                // different request code, a result other than RESULT_OK, a missing intent, a
                // missing Uri, or a Uri that fromUri cannot turn into file info.
                if (requestCode1 == null) return
                if (requestCode1 != requestCode) return
                if (resultCode == null) return
                if (resultCode != Activity.RESULT_OK) return
                if (data == null) return

                val uri = data.data ?: return
                val fileInfo = LocalFileInfo.fromUri(uri) ?: return

                MNCallback.safeInvoke(fileConsumer, fileInfo)
            }
            2 -> {
                val fileConsumer = consumer as MNConsumer<LocalFileInfo>
                Timber.d("Got Activity Result: $requestCode1, $resultCode, ${IntentUtil.toDebugString(data)}")

                // A null requestCode1 or resultCode makes this condition false, so in this mode
                // null codes are ignored rather than thrown on.
                if (requestCode1 == requestCode && resultCode == Activity.RESULT_OK) {
                    // A missing intent, a missing Uri and a null from fromUri all reach the log in
                    // the else branch.
                    val fileInfo = data?.data?.let { LocalFileInfo.fromUri(it) }
                    if (fileInfo != null) {
                        MNCallback.safeInvoke(fileConsumer, fileInfo)
                    } else {
                        Timber.d("Cannot create LocalFileInfo from null Uri")
                    }
                }
            }
            else -> {
                val resultHandler = consumer as MNTriConsumer<Int, Int, Intent?>
                // These unwraps throw NullPointerException when a code is null, so the other modes
                // need the result to arrive with both codes set.
                val resultRequestCode = requestCode1!!
                val result = resultCode!!
                if (resultRequestCode == requestCode) {
                    Timber.d(
                        "Got Result from Activity: ${IntentUtil.toDebugString(data)}, notifying handler: " +
                            StringUtil.toStringOrNullText(resultHandler)
                    )
                    // The stored requestCode is passed here, and it equals resultRequestCode
                    // inside this branch.
                    MNCallback.safeInvoke(resultHandler, requestCode, result, data)
                } else {
                    Timber.d(
                        "Got Result from activity: ${IntentUtil.toDebugString(data)}, for handler: $resultHandler" +
                            ", but the request codes don't match: $requestCode, $resultRequestCode"
                    )
                }
            }
        }
    }
}
