/*
 * Eight links, titled with the same string resources and in the same order as
 * SettingsPurchasesListFragment.FILTERS; each passes a fixed number to SettingsActionConsumer.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch2.SettingsActionConsumer
import com.syrino.android.R

/** The member's purchases, by kind; each kind opens its list. */
class SettingsPurchasesFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_purchases

    override fun onAddRows()
    {
        // The numbers do not follow the row order (16 sits on the second row, 20 on the seventh),
        // so a row must be moved together with its number.
        addLink(R.string.settings_active_subscriptions, SettingsActionConsumer(17))
        addLink(R.string.settings_upcoming_charges, SettingsActionConsumer(16))
        addLink(R.string.settings_one_time_purchases, SettingsActionConsumer(18))
        addLink(R.string.settings_free_purchases, SettingsActionConsumer(19))
        addLink(R.string.settings_token_gated_purchases, SettingsActionConsumer(21))
        addLink(R.string.settings_pending_purchases, SettingsActionConsumer(22))
        addLink(R.string.settings_other_purchases, SettingsActionConsumer(20))
        addLink(R.string.settings_past_subscriptions, SettingsActionConsumer(23))
    }
}
