/*
 * Six links, each passing a fixed number to SettingsActionConsumer. The numbers do not follow the
 * row order (account is 25, purchases 24), so a title and its number must be moved together.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch2.SettingsActionConsumer
import com.syrino.android.R

/** The settings home: account, notifications, chat, purchases, billing, and feedback and info. */
class SettingsRootFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings

    override fun onAddRows()
    {
        addLink(R.string.settings_account, SettingsActionConsumer(25))
        addLink(R.string.tab_notifications, SettingsActionConsumer(27))
        addLink(R.string.chat, SettingsActionConsumer(28))
        addLink(R.string.settings_purchases, SettingsActionConsumer(24))
        addLink(R.string.settings_billing, SettingsActionConsumer(12))
        addLink(R.string.settings_feedback_and_info, SettingsActionConsumer(29))
    }
}
