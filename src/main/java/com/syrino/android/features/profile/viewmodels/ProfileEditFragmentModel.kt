package com.syrino.android.features.profile.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.ui.utils.DialogUtil

/** The profile editor's state: the member refreshed on opening, and saving their edits. */
class ProfileEditFragmentModel : BaseComposeFragmentModel<ProfileEditFragmentModel>()
{
    var userState: UserState by mutableStateOf(UserState.Empty)

    fun load()
    {
        User.current().refresh(this, { userState = UserState.Loaded(it) }, { DialogUtil.showError(it) })
    }

    /** Saves the edits behind a loader; once saved, says so and runs [onSaved]. */
    fun onSaveProfile(handler: Any?, onSaved: () -> Unit)
    {
        LoadingDialog.showDark()
        User.current().commitChanges(handler, {
            LoadingDialog.close()
            ToastUtil.showSuccess(R.string.view_profile_saved)
            onSaved()
        }, { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        })
    }
}
