package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * Deleting the member's account in this network. The delete button works only once the member
 * has ticked that they understand, and, with an active Apple subscription (which only Apple can
 * cancel), also that it keeps running; after deleting, the member is signed out.
 */
class SettingsDeleteAccountFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_delete_account

    val confirmCheckBox = CheckBoxComponent(CheckBoxModel().setText(R.string.settings_delete_account_confirm))
    val appleSubscriptionCheckBox = CheckBoxComponent(CheckBoxModel().setText(R.string.settings_delete_account_apple_confirm))
    val deleteAccountButtonComponent = ButtonComponent(ButtonModel().setButtonText(MNString.fromStringRes(R.string.settings_delete_account)).markEnabled(false))

    override fun onAddRows()
    {
        addText(MNString.fromStringRes(R.string.settings_delete_account_warning))
        addRow(confirmCheckBox).model.setOnCheckChangedListener { updateDeleteButton() }
        if (User.current().hasActiveAppleSubscription)
            addRow(appleSubscriptionCheckBox).model.setOnCheckChangedListener { updateDeleteButton() }
        addRow(deleteAccountButtonComponent).model.setOnClickHandler { button ->
            button.markBusy()
            NetworkPresenter.deleteAccount(this, Network.current().id, { App.signOut(this) { } }) { error ->
                button.markIdle()
                DialogUtil.showError(error)
            }
        }
    }

    private fun updateDeleteButton()
    {
        val enabled = confirmCheckBox.model.isChecked &&
            (!User.current().hasActiveAppleSubscription || appleSubscriptionCheckBox.model.isChecked)
        deleteAccountButtonComponent.model.markEnabled(enabled)
    }
}
