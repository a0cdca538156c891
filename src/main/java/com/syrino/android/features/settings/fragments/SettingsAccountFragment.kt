package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User

/** The member's account: the e-mail address signed in with, and deleting the account. */
class SettingsAccountFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_account

    override fun onAddRows()
    {
        addText(MNString.fromString(User.current().email))
        addLink(R.string.settings_delete_account) { SettingsDeleteAccountFragment().show() }
    }
}
