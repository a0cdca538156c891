/*
 * Handles a CommandError from a member conversation request for the given ButtonGutterModel. Case
 * 0 clears the busy state and logs the error. Any other index shows an error dialog, then returns
 * the gutter to idle.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// caseIndex selects which error callback this instance runs.
class MemberConversationErrorConsumer(
    val buttonGutterModel: ButtonGutterModel,
    val caseIndex: Int,
) : MNConsumer<Any>,
    Serializable {
    override fun acceptThrows(p0: Any) {
        when (caseIndex) {
            0 -> {
                p0 as CommandError
                // The button leaves its busy state through markBusy(false) here, but through
                // markIdle() in the other case.
                buttonGutterModel.markBusy(false)
                Timber.e("Could not fetch existing member conversation: ${p0.message}")
            }
            else -> {
                p0 as CommandError
                // The dialog is shown before markIdle, so the gutter stays busy until the error is
                // on screen.
                DialogUtil.showError(p0)
                buttonGutterModel.markIdle()
            }
        }
    }
}
