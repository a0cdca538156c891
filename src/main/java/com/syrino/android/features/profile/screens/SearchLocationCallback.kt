/*
 * Consumer for a location search screen whose mode picks its job. Mode 0 treats the argument as a
 * failed location update: it closes the loading dialog, allows committing again and shows the
 * error. Any other mode ignores the argument and scrolls the results list to the top.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class SearchLocationCallback(
    val fragment: SearchLocationFragment,
    val mode: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        when (mode) {
            0 -> {
                val error = arg as CommandError
                Timber.d("Failed to update Location: %s", error.message)
                LoadingDialog.close()
                // Clearing committing after closing the dialog lets the user try saving again.
                fragment.committing = false
                DialogUtil.showError(error)
            }
            else -> {
                fragment.resultsList.scrollToTop()
            }
        }
    }
}
