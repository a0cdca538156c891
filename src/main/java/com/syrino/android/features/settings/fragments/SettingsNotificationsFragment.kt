/*
 * Two switches built on SettingsTogglesFragment, which loads the settings, saves each flip and
 * reverts it on failure; no save hook is overridden here, so its default failure handling applies.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.features.settings.data.SettingsData

/** Where the member gets notifications: by e-mail, by push. */
class SettingsNotificationsFragment : SettingsTogglesFragment()
{
    override val titleRes = R.string.tab_notifications

    override fun onAddSwitches(settings: SettingsData)
    {
        // Each lambda copies only its own field, so a save keeps the other settings as last loaded
        // or saved.
        addSwitch(R.string.settings_email_notifications, settings.emailNotificationsEnabled) { s, on -> s.copy(emailNotificationsEnabled = on) }
        addSwitch(R.string.settings_push_notifications, settings.pushNotificationsEnabled) { s, on -> s.copy(pushNotificationsEnabled = on) }
    }

    companion object
    {
        @JvmStatic
        fun create() = SettingsNotificationsFragment()
    }
}
