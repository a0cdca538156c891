package com.syrino.android.features.settings.fragments

import app.dispatch2.DeleteAccountConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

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
        addRow(confirmCheckBox).model.setOnCheckChangedListener { DeleteAccountConsumer(this, 0).accept(confirmCheckBox.model) }
        if (User.current().hasActiveAppleSubscription)
            addRow(appleSubscriptionCheckBox).model.setOnCheckChangedListener { DeleteAccountConsumer(this, 0).accept(appleSubscriptionCheckBox.model) }
        addRow(deleteAccountButtonComponent).model.setOnClickHandler { DeleteAccountConsumer(this, 1).accept(it) }
    }
}
