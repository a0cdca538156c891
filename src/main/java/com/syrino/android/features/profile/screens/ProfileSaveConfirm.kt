/*
 * Handles the answer to a confirm prompt on the profile edit screen. A yes saves through the view
 * model, with onComplete wrapped. A no drops the current user's pending changes and then runs
 * onComplete.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.User
import wrappers.ActionWrapper

class ProfileSaveConfirm(
    val fragment: ProfileEditFragment,
    val onComplete: MNAction
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        when (confirmed) {
            true -> fragment.viewModel.onSaveProfile(
                fragment,
                ActionWrapper(2, onComplete)
            )
            false -> {
                User.current().clearChanges()
                MNCallback.safeInvoke(onComplete)
            }
        }
    }
}
